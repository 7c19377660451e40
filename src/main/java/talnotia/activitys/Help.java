/*
 * Shows a help text chosen by the "Category" extra of the starting intent, reusing the
 * study-sentence layout with its operation bar and menu button hidden. Text size and background
 * follow the stored settings, and the text color is fixed to black. The categories "All", "DB" and
 * "Main" each set their own text; any other value leaves the text view as the layout defines it.
 */
package talnotia.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import talnotia.model.Constant;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;

public class Help extends Activity {
	private int ForeTextColor;
	private TextView info;

	private TextView StudySentenceTitle;

	private ImageButton MenuBtn;

	private LinearLayout layout;
	private RelativeLayout layout2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.studysentence);
		this.info = (TextView) findViewById(R.id.infoSentence);
		this.layout = (LinearLayout) findViewById(R.id.Operate2);
		this.layout2 = (RelativeLayout) findViewById(R.id.All2);
		// This read-only screen doesn't use the operation bar or the menu button.
		layout.setVisibility(View.GONE);
		MenuBtn = (ImageButton) findViewById(R.id.right_btn2);
		MenuBtn.setVisibility(View.GONE);
		StudySentenceTitle = (TextView) findViewById(R.id.StudySentenceTitle);
		StudySentenceTitle.setText("\u5e2e\u52a9");

		ForeTextColor = Color.BLACK;
		info.setTextColor(ForeTextColor);
		// Text size comes from the same stored setting that GlobeSetting edits as option 22.
		info.setTextSize(LinsenaUtil.GetTextSize(this));
		// As in GlobeSetting, the stored background index selects an image from
		// Constant.BackgroundImage.
		layout2.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil
				.GetBackGroundImageIndex(this)]);
		Intent intent = this.getIntent();
		// The intent must carry extras with a "Category" string; with no extras getExtras()
		// returns null, and with no key the string is null, so either case throws here or on the
		// next line.
		String HelpCategory = intent.getExtras().getString("Category");
		if (HelpCategory.equals("All")) {
			info.setText("\u8bcd\u5e93\n\u8f6f\u4ef6\u76ee\u524d\u7248\u672c\u81ea\u5e26\u5c11\u513f\u82f1\u8bed\u8bcd\u5e93\u3002\u66f4\u591a\u8bcd\u5e93\u53ef\u4ee5\u4ece\u7535\u8111\u7248\u4e0a\u4f20\u3002\n\n\u4f7f\u7528\u7b80\u4ecb\n\u672c\u8f6f\u4ef6\u5185\u7f6e\u4e86\u827e\u5bbe\u6d69\u65af\u8bb0\u5fc6\u7b97\u6cd5\u3002\u5927\u5927\u63d0\u9ad8\u60a8\u7684\u8bb0\u5fc6\u6548\u7387\u3002\u672c\u8f6f\u4ef6\u53ef\u4ee5\u80cc\u5355\u8bcd\u4e5f\u53ef\u4ee5\u5b66\u53e5\u5b50\u3002\u80cc\u5355\u8bcd\u548c\u5b66\u53e5\u5b50\u5404\u81ea\u90fd\u6709\u51e0\u79cd\u5b66\u4e60\u65b9\u5f0f\u3002\n");
		}
		// These are separate checks on the same string, so at most one of them matches.
		if (HelpCategory.equals("DB")) {
			info.setText("\u6309\u4f4f\u6587\u4ef6\u540d\u53ef\u8fdb\u884c\u76f8\u5e94\u64cd\u4f5c\u3002\n\n\u65f6\u5149\u82f1\u8bed\u8f6f\u4ef6\u624b\u673a\u7248\u662f\u7535\u8111\u7248\u7684\u8865\u5145\u3002\u624b\u673a\u7248\u7684\u8bcd\u5e93\u7531\u7535\u8111\u7248\u751f\u6210\uff0c\u5e76\u4e0a\u4f20\u3002\u8bcd\u5e93\u4e0b\u8f7d\u7684\u65f6\u5019\uff0c\u4e00\u822c\u8981\u51e0\u5206\u949f\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u3002\n\n\u56e0\u4e3a\u65e0\u7ebf\u7f51\u7edc\u4e0d\u591f\u7a33\u5b9a\uff0c\u4e0b\u8f7d\u7684\u5185\u5bb9\u5e93\u6709\u65f6\u662f\u9519\u8bef\u7684\uff0c\u8bf7\u591a\u8bd5\u51e0\u6b21\u3002");
		}
		if (HelpCategory.equals("Main")) {
			info.setText("访问www.vocab-app.example\n可获得视频教程等更多的资讯。");
		}
	}

}
