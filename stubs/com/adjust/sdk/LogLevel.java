/*
 * Stand-in for the Adjust SDK's log levels: the one that the project sets.
 */
package com.adjust.sdk;

public enum LogLevel {
    VERBOSE
}
