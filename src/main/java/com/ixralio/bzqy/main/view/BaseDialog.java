/*
 * Builds a centred confirmation dialog with a title, a message and two buttons, loading its theme,
 * layout, animation and view ids by name at runtime through ResUtils. The nested Builder creates
 * the dialog as soon as it is constructed, so each setter writes straight into the inflated views.
 * Both show() and build() return that same instance. Each button runs the caller's optional
 * listener and then dismisses the dialog.
 */
package com.ixralio.bzqy.main.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixralio.bzqy.common.utils.ResUtils;
import com.ixralio.bzqy.common.utils.ScreenUtils;

public class BaseDialog {
    private TextView tvTitle, tvMessage;
    private Button btnOk, btnCancel;
    private Dialog dialog;

    public BaseDialog(Context context) {
        dialog = new Dialog(context,
                ResUtils.getSystemStyle(context, "Theme.Translucent.NoTitleBar"));

        final View view = LayoutInflater.from(context).inflate(
                ResUtils.getLayout(context, "game_dialog_base"), null);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            //设置Dialog背景透明
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            //设置Dialog展示位置
            dialogWindow.setGravity(Gravity.CENTER);

            //设置宽高
            float fixRatio = 0.4f;
            // The width is 40% of the screen width, for example 1080 px × 0.4 = 432 px, and the
            // height wraps the content.
            int widthPx = (int) (ScreenUtils.getScreenWidth(context) * fixRatio);
            dialogWindow.setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置Dialog动画
            dialogWindow.setWindowAnimations(ResUtils.getStyle(context, "CenterDialogAnim"));
        }
        // The back key and taps outside the dialog do not close it, so only the buttons or an
        // explicit dismiss() do.
        dialog.setCancelable(false);

        // If the layout has no view with one of these ids, findViewById yields null and the
        // matching Builder setter fails when it is called.
        tvTitle = view.findViewById(ResUtils.getId(context, "tvTitle"));
        tvMessage = view.findViewById(ResUtils.getId(context, "tvMessage"));
        btnOk = view.findViewById(ResUtils.getId(context, "btnOk"));
        btnCancel = view.findViewById(ResUtils.getId(context, "btnCancel"));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        /**
         * The Builder owns this single dialog, so calling a setter after show() changes the dialog
         * that is already visible.
         */
        private final BaseDialog dialog;

        public Builder(Context context) {
            dialog = new BaseDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.tvTitle.setText(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.tvMessage.setText(message);
            return this;
        }

        public Builder setOk(String ok, final View.OnClickListener listener) {
            dialog.btnOk.setText(ok);
            dialog.btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so the dialog is still showing when it
                    // runs. A null listener makes the button only close the dialog.
                    if (listener != null) listener.onClick(v);
                    dialog.dismiss();
                }
            });
            return this;
        }

        public Builder setCancel(String cancel, final View.OnClickListener listener) {
            dialog.btnCancel.setText(cancel);
            dialog.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onClick(v);
                    dialog.dismiss();
                }
            });
            return this;
        }

        public BaseDialog show() {
            dialog.show();
            return dialog;
        }

        /**
         * Returns the dialog without showing it, so the caller decides when to call show().
         */
        public BaseDialog build() {
            return dialog;
        }
    }
}
