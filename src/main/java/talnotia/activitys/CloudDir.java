/*
 * Lets the user replace the stored cloud directory setting with an 11-character value that starts
 * with "1". The caption shows the current setting and is updated in place after a successful save,
 * while invalid input only raises a short toast.
 */
package talnotia.activitys;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talnotia.model.Constant;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;

public class CloudDir extends Activity implements View.OnClickListener{
    private TextView ConfirmButton;
    private TextView BookCaption;
    private EditText edtCloudDir;
    private RelativeLayout Background;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clouddir2);
        ConfirmButton = (TextView) findViewById(R.id.ConfirmButton);
        ConfirmButton.setOnClickListener(this);
        BookCaption=(TextView)findViewById(R.id.BookCaption);
        edtCloudDir=(EditText)findViewById(R.id.usernameView);
        edtCloudDir.getBackground().setAlpha(100);
        Background = (RelativeLayout)findViewById(R.id.Background);
        Background.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);
        BookCaption.setTextColor(Color.BLACK);
        ConfirmButton.setTextColor(Color.BLACK);
        edtCloudDir.setTextColor(Color.BLACK);
        // Shows just the first 11 characters of the stored directory, so substring needs the
        // stored value to be at least that long.
        BookCaption.setText("请输入云目录(当前："+ LinsenaUtil.GetOssCloudDir(this).substring(0,11)+")");
    }

    @Override
    public void onClick(View v) {
        if (v == ConfirmButton){
            String CloudDir = edtCloudDir.getText().toString().trim();
            // Checked on the trimmed text, so surrounding spaces do not count: " 12345678901 "
            // passes, while 10 or 12 characters are rejected.
            if (CloudDir.length()!=11){
                LinsenaUtil.DisplayToastShort(this,"云目录长度为11位！");
            }
            else {
                // Only the first character is checked, so any 11 characters starting with 1,
                // digits or not, are saved.
                if (!CloudDir.startsWith("1")){
                    LinsenaUtil.DisplayToastShort(this,"云目录要以‘1’开始！");
                }
                else {
                    LinsenaUtil.WriteIniString(this, "OSSCloudDir", CloudDir);
                    LinsenaUtil.DisplayToastShort(this, "云目录设置成功！");
                    BookCaption.setText("请输入云目录(当前：" + CloudDir + ")");
                }
            }
        }
    }
}
