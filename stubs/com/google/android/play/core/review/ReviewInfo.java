/*
 * Stand-in for the Play In-App Review info that a launch needs.
 */
package com.google.android.play.core.review;

public class ReviewInfo {
}
