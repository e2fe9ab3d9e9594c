/*
 * Builds an untitled, full-screen Dialog with a transparent window background, and picks its
 * layout by the "d_type" int in the given Bundle. The title, message and button labels come from
 * the string keys d_title, d_mes and d_btn1 to d_btn3. Cancelling sets the shared
 * StaticValues.dialog_close flag to false and dismisses the dialog. The method takes a Context as
 * well as the Bundle, so it is a separate overload and not the DialogFragment
 * onCreateDialog(Bundle) callback, and callers must call it directly.
 */
package jp.normelor.app.engine.lib.game;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import jp.normelor.app.popla.alice.R;
import jp.normelor.app.popla.data.value.StaticValues;

public class MyCustomDialog extends DialogFragment {

    // ＤＩＡＬＯＧ作成
    public Dialog onCreateDialog(Bundle args, Context con) {

        Dialog dialog = new Dialog(con);
        // requestFeature must come before setContentView, which happens in the switch below;
        // Android throws if a feature is requested after content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A color with zero alpha hides the default window background, so only the layout's own
        // drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        // ダイアログのキャンセルイベントを取得
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dlg) {
                // Both a back press and a touch outside a cancelable dialog end here and set this
                // shared flag to false.
                StaticValues.dialog_close = false;
                if (dlg != null) {
                    dlg.dismiss();
                }
            }
        });

        // args must not be null; a missing "d_type" reads as 0 and is matched like any other
        // value.
        switch (args.getInt("d_type")) {

            // 一枝選択（d_title,d_mes,d_btn1にはテキストを格納すること）
            case StaticValues.DIALOG_ID_SELECT_1:
                // Each case sets its layout first, because findViewById only searches the content
                // that has been set.
                dialog.setContentView(R.layout.dialog_custom_select1);
                TextView tv1 = (TextView) dialog.findViewById(R.id.dc_select1_title);
                tv1.setText(args.getString("d_title"));
                TextView tv2 = (TextView) dialog.findViewById(R.id.dc_select1_mes);
                tv2.setText(args.getString("d_mes"));
                Button btn1 = (Button) dialog.findViewById(R.id.dc_select1_btn1);
                btn1.setText(args.getString("d_btn1"));
                break;
            case StaticValues.DIALOG_ID_SELECT_2:
                dialog.setContentView(R.layout.dialog_custom_select2);
                // tv1, tv2 and btn1 reuse the declarations from the first case, since all cases of
                // a switch share one scope.
                tv1 = (TextView) dialog.findViewById(R.id.dc_select2_title);
                tv1.setText(args.getString("d_title"));
                tv2 = (TextView) dialog.findViewById(R.id.dc_select2_mes);
                tv2.setText(args.getString("d_mes"));
                btn1 = (Button) dialog.findViewById(R.id.dc_select2_btn1);
                btn1.setText(args.getString("d_btn1"));
                Button btn2 = (Button) dialog.findViewById(R.id.dc_select2_btn2);
                btn2.setText(args.getString("d_btn2"));
                break;
            case StaticValues.DIALOG_ID_SELECT_3:
                dialog.setContentView(R.layout.dialog_custom_select3);
                tv1 = (TextView) dialog.findViewById(R.id.dc_select3_title);
                tv1.setText(args.getString("d_title"));
                tv2 = (TextView) dialog.findViewById(R.id.dc_select3_mes);
                tv2.setText(args.getString("d_mes"));
                btn1 = (Button) dialog.findViewById(R.id.dc_select3_btn1);
                btn1.setText(args.getString("d_btn1"));
                btn2 = (Button) dialog.findViewById(R.id.dc_select3_btn2);
                btn2.setText(args.getString("d_btn2"));
                Button btn3 = (Button) dialog.findViewById(R.id.dc_select3_btn3);
                btn3.setText(args.getString("d_btn3"));
                break;

            // オプション用ダイアログ（引数はd_title,btn1にはテキストを格納すること）
            case StaticValues.DIALOG_ID_OPTION:
                dialog.setContentView(R.layout.dialog_custom_option);
                // The option layout has only a title and one button, so any d_mes in the Bundle is
                // not used.
                tv1 = (TextView) dialog.findViewById(R.id.dc_option1_title);
                tv1.setText(args.getString("d_title"));

                btn1 = (Button) dialog.findViewById(R.id.option_b_01);
                btn1.setText(args.getString("d_btn1"));
                break;

            // エラー画面（引数はd_btn1,d_title,mesにはテキストを格納すること）
            default:
                // Any d_type that matches none of the constants above gets this error layout with
                // a title, a message and one button.
                dialog.setContentView(R.layout.dialog_custom_error1);
                tv1 = (TextView) dialog.findViewById(R.id.dc_error1_title);
                tv1.setText(args.getString("d_title"));
                tv2 = (TextView) dialog.findViewById(R.id.dc_error1_mes);
                tv2.setText(args.getString("d_mes"));
                btn1 = (Button) dialog.findViewById(R.id.dc_error1_btn1);
                btn1.setText(args.getString("d_btn1"));
                break;
        }

        return dialog;
    }

}
