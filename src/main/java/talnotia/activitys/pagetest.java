/*
 * Shows a custom view that draws a fixed text string in blue and wraps it to the canvas width with
 * a StaticLayout.
 */
package talnotia.activitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class pagetest extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new MyView(this));
	}

	public class MyView extends View {

		Paint mPaint;

		public MyView(Context context) {
			super(context);
		}

		public MyView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// The save and restore pair keeps any canvas changes made while drawing from outliving
			// this call.
			canvas.save();
			// 新建一个TextPaint对象，使用它进行文本的绘制
			TextPaint tp = new TextPaint();
			tp.setColor(Color.BLUE);
			tp.setStyle(Paint.Style.FILL);
			tp.setTextSize(30);
			// 需要进行自动分行的文本，使用StaticLayout
			String message = "指用颜色画如油画颜料水彩或者水墨画而draw通常指用铅笔钢笔或者粉笔画 后者一般并不涂上颜料两动词的相应名词分别为p";
			// The width argument is the canvas width, so lines break at the canvas edge; 1.0 and
			// 0.0 keep normal line spacing, and false turns off extra font padding.
			StaticLayout myStaticLayout = new StaticLayout(message, tp,
					canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
			myStaticLayout.draw(canvas);// 调用绘制显示
			canvas.restore();
		}
	}
}
