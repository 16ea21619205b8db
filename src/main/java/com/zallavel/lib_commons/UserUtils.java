/*
 * Reads a text asset as UTF-8 and shows it in a dialog with a title and a close button.
 * showUserPrivate calls initAssets, which opens and closes the asset stream. initAssets relies on
 * getString to turn the stream into text line by line.
 */
package com.zallavel.lib_commons;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class UserUtils {
    /**
     * sdk协议/隐私政策获取本地assets文件内容
     */
    public static String initAssets(Activity mActivity, String path) {
        // Stays null only when opening the asset fails; getString swallows its own read errors and
        // returns whatever it read up to that point.
        String str_return = null;
        InputStream input = null;
        try {
            input = mActivity.getAssets().open(path);
            str_return = getString(input);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here because getString leaves it open.
            try {
                if (input != null) input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return str_return;
    }

    /**
     * Leaves the stream open. Each line gets a trailing newline, so CRLF endings become LF and the
     * result always ends with one: lines a and b separated by CRLF yield a, newline, b, newline.
     * An empty stream yields an empty string.
     */
    public static String getString(InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        StringBuffer sb = new StringBuffer("");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
                sb.append("\n");
            }
        } catch (IOException e) {
            // A read error ends the loop and keeps the lines read before it.
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static void showUserPrivate(Activity mActivity, String assetsName, String title) {
        String str_gameUser = initAssets(mActivity, assetsName);

        // 新建一个view
        final View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_xieyi_yinsi_style, null);

        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(title);
        TextView tv_content = view.findViewById(R.id.tv_content);
        tv_content.setText(str_gameUser);
        // 设置dialog显示view，隐藏边框
        final Dialog dialog = new AlertDialog.Builder(mActivity).setView(view).show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(attributes);
        // A transparent window background keeps the default dialog background from showing around
        // the custom view.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Button tv_cancle = view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() dismisses the dialog and would fire a cancel listener, but none is set
                // here.
                dialog.cancel();
            }
        });
    }
}
