/*
 * Shows a pop-up menu of up to five entries and reports which one was tapped back to the activity
 * that started it for a result. The launching intent's OperateType extra picks how the entries are
 * relabelled and which trailing ones are hidden. Tapping entry N finishes with result code 99+N,
 * so 100 to 104. Touching anywhere no entry handles, or pressing back, finishes with RESULT_OK
 * instead, which lets the caller tell a dismissal from a choice.
 */
package talnotia.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import talnotia.model.R;

public class MainTopRightDialog extends Activity {
	/**
	 * Scratch references reused for each label and entry looked up in onCreate; they hold no state
	 * that matters between calls.
	 */
	private TextView tvNormal=null; 
	private LinearLayout layout=null;
	// each menu entry returns its own result code, 100 to 104
	private View.OnClickListener listener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			Intent intent2=new Intent();
			// An id outside the five entries sets nothing here, so the RESULT_OK set in onCreate
			// stays and the dialog still closes.
			switch(v.getId()){
			case R.id.imageView1:setResult(100,intent2);break;
			case R.id.imageView2:setResult(101,intent2);break;
			case R.id.imageView3:setResult(102,intent2);break;
			case R.id.imageView4:setResult(103,intent2);break;
			case R.id.imageView5:setResult(104,intent2);break;

			}
			// Finishing right after setResult hands the code to the caller's onActivityResult; for
			// example, tapping imageView3 delivers 102.
			MainTopRightDialog.this.finish();			
		}};
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_top_right_dialog);
        // All five entries are wired before any is hidden, so whichever entries stay visible
        // respond regardless of OperateType.
        layout=(LinearLayout)findViewById(R.id.imageView5);
        layout.setOnClickListener(listener);
        layout=(LinearLayout)findViewById(R.id.imageView4);
        layout.setOnClickListener(listener);
        layout=(LinearLayout)findViewById(R.id.imageView3);
        layout.setOnClickListener(listener);
        layout=(LinearLayout)findViewById(R.id.imageView2);
        layout.setOnClickListener(listener);
        layout=(LinearLayout)findViewById(R.id.imageView1);
        layout.setOnClickListener(listener);
        Intent intent=getIntent();
        // getExtras() must not be null here, so callers have to put at least one extra. A missing
        // or unrecognised OperateType leaves the layout's own labels, with all five entries shown.
        String type=intent.getExtras().getString("OperateType");
		// Default result, kept if the user backs out or taps something that is not an entry.
		setResult(Activity.RESULT_OK);
		
		// The branches are independent ifs, but their strings all differ, so at most one applies.
		// Each relabels the leading entries and hides the rest; hiding entry 5 here means a Word
		// menu can only return 100 to 103.
		if(type!=null&&type.equals("Word")){
			tvNormal=(TextView)findViewById(R.id.DialogTxt1);
			tvNormal.setText("收藏句子");
			tvNormal=(TextView)findViewById(R.id.DialogTxt2);
			tvNormal.setText("单词详情");
			tvNormal=(TextView)findViewById(R.id.DialogTxt3);
			tvNormal.setText("所有例句");
			tvNormal=(TextView)findViewById(R.id.DialogTxt4);
			tvNormal.setText("已经牢记");
			layout=(LinearLayout)findViewById(R.id.imageView5);
			layout.setVisibility(View.GONE);
		}
		if(type!=null&&type.equals("Sentence")){
			tvNormal=(TextView)findViewById(R.id.DialogTxt1);
			tvNormal.setText("收藏句子");
			tvNormal=(TextView)findViewById(R.id.DialogTxt2);
			tvNormal.setText("无效操作");
			tvNormal=(TextView)findViewById(R.id.DialogTxt3);
			tvNormal.setText("已经牢记");
			layout=(LinearLayout)findViewById(R.id.imageView4);
			layout.setVisibility(View.GONE);
			layout=(LinearLayout)findViewById(R.id.imageView5);
			layout.setVisibility(View.GONE);
		}
		// Only entries 1 and 2 stay visible, so only codes 100 and 101 can come back.
		if(type!=null&&type.equals("Example")){
			tvNormal=(TextView)findViewById(R.id.DialogTxt1);
			tvNormal.setText("显隐翻译");
			tvNormal=(TextView)findViewById(R.id.DialogTxt2);
			tvNormal.setText("单词详情");
			layout=(LinearLayout)findViewById(R.id.imageView3);
			layout.setVisibility(View.GONE);
			layout=(LinearLayout)findViewById(R.id.imageView4);
			layout.setVisibility(View.GONE);
			layout=(LinearLayout)findViewById(R.id.imageView5);
			layout.setVisibility(View.GONE);
		}

		// Entry 2 is hidden but entry 3 stays, so the visible choices return 100 and 102, and the
		// caller never sees 101 from this menu.
		if(type!=null&&type.equals("SearchWord")){
			tvNormal=(TextView)findViewById(R.id.DialogTxt1);
			tvNormal.setText("添加生字");
			layout=(LinearLayout)findViewById(R.id.imageView2);
			layout.setVisibility(View.GONE);
			tvNormal=(TextView)findViewById(R.id.DialogTxt3);
			tvNormal.setText("所有例句");
			layout=(LinearLayout)findViewById(R.id.imageView4);
			layout.setVisibility(View.GONE);
			layout=(LinearLayout)findViewById(R.id.imageView5);
			layout.setVisibility(View.GONE);
		}
		// Only entry 3 remains, with a new label, so the single possible choice returns 102.
		if(type!=null&&type.equals("WordInfo")){		
			layout=(LinearLayout)findViewById(R.id.imageView1);
			layout.setVisibility(View.GONE);
			layout=(LinearLayout)findViewById(R.id.imageView2);
			layout.setVisibility(View.GONE);
			tvNormal=(TextView)findViewById(R.id.DialogTxt3);
			tvNormal.setText("全部例句");
			layout=(LinearLayout)findViewById(R.id.imageView4);
			layout.setVisibility(View.GONE);
			layout=(LinearLayout)findViewById(R.id.imageView5);
			layout.setVisibility(View.GONE);
		}
		// Only entry 1 remains, returning 100.
		if(type!=null&&type.equals("localdb")){
			tvNormal=(TextView)findViewById(R.id.DialogTxt1);
			tvNormal.setText("帮助");
			layout=(LinearLayout)findViewById(R.id.imageView2);
			layout.setVisibility(View.GONE);
			layout=(LinearLayout)findViewById(R.id.imageView3);
			layout.setVisibility(View.GONE);
			layout=(LinearLayout)findViewById(R.id.imageView4);
			layout.setVisibility(View.GONE);
			layout=(LinearLayout)findViewById(R.id.imageView5);
			layout.setVisibility(View.GONE);
		}
		if(type!=null&&type.equals("Hardness")){
			tvNormal=(TextView)findViewById(R.id.DialogTxt1);
			tvNormal.setText("容易");
			tvNormal=(TextView)findViewById(R.id.DialogTxt2);
			tvNormal.setText("中等");
			tvNormal=(TextView)findViewById(R.id.DialogTxt3);
			tvNormal.setText("困难");
			tvNormal=(TextView)findViewById(R.id.DialogTxt4);
			tvNormal.setText("列表");
			layout=(LinearLayout)findViewById(R.id.imageView5);
			layout.setVisibility(View.GONE);
		}
		if(type!=null&&type.equals("ExerciseHardness")){
			tvNormal=(TextView)findViewById(R.id.DialogTxt1);
			tvNormal.setText("容易");
			tvNormal=(TextView)findViewById(R.id.DialogTxt2);
			tvNormal.setText("中等");
			tvNormal=(TextView)findViewById(R.id.DialogTxt3);
			tvNormal.setText("困难");
			layout=(LinearLayout)findViewById(R.id.imageView4);
			layout.setVisibility(View.GONE);
			layout=(LinearLayout)findViewById(R.id.imageView5);
			layout.setVisibility(View.GONE);
		}
		// The four visible entries map to codes 100 to 103. MaterialList subtracts 100 and stores
		// the result, 0 to 3, as the book's recite type.
		if(type!=null&&type.equals("Order")){
			tvNormal=(TextView)findViewById(R.id.DialogTxt1);
			tvNormal.setText("编号排序");
			tvNormal=(TextView)findViewById(R.id.DialogTxt2);
			tvNormal.setText("难度排序");
			tvNormal=(TextView)findViewById(R.id.DialogTxt3);
			tvNormal.setText("时间排序");
			tvNormal=(TextView)findViewById(R.id.DialogTxt4);
			tvNormal.setText("随机排序");
			layout=(LinearLayout)findViewById(R.id.imageView5);
			layout.setVisibility(View.GONE);
		}
		// All five entries stay visible here and in Main1, so codes up to 104 are possible.
		if(type!=null&&type.equals("ExerciseOrder")){
			tvNormal=(TextView)findViewById(R.id.DialogTxt1);
			tvNormal.setText("编号排序");
			tvNormal=(TextView)findViewById(R.id.DialogTxt2);
			tvNormal.setText("难度排序");
			tvNormal=(TextView)findViewById(R.id.DialogTxt3);
			tvNormal.setText("时间排序");
			tvNormal=(TextView)findViewById(R.id.DialogTxt4);
			tvNormal.setText("次数排序");
			tvNormal=(TextView)findViewById(R.id.DialogTxt5);
			tvNormal.setText("正确率排序");
		}
		if(type!=null&&type.equals("Main1")){
			tvNormal=(TextView)findViewById(R.id.DialogTxt1);
			tvNormal.setText("全局设置");
			tvNormal=(TextView)findViewById(R.id.DialogTxt2);
			tvNormal.setText("词库重置");
			tvNormal=(TextView)findViewById(R.id.DialogTxt3);
			tvNormal.setText("词库设置");
			tvNormal=(TextView)findViewById(R.id.DialogTxt4);
			tvNormal.setText("同步记忆");
			tvNormal=(TextView)findViewById(R.id.DialogTxt5);
			tvNormal.setText("记忆上云");
		}		
		if(type!=null&&type.equals("Main2")){
			tvNormal=(TextView)findViewById(R.id.DialogTxt1);
			tvNormal.setText("全局设置");
			tvNormal=(TextView)findViewById(R.id.DialogTxt2);
			tvNormal.setText("词库重置");
			layout=(LinearLayout)findViewById(R.id.imageView3);
			layout.setVisibility(View.GONE);
			layout=(LinearLayout)findViewById(R.id.imageView4);
			layout.setVisibility(View.GONE);
			layout=(LinearLayout)findViewById(R.id.imageView5);
			layout.setVisibility(View.GONE);
		}	
		if(type!=null&&type.equals("Main3")){
			tvNormal=(TextView)findViewById(R.id.DialogTxt1);
			tvNormal.setText("全局设置");
			tvNormal=(TextView)findViewById(R.id.DialogTxt2);
			tvNormal.setText("词库重置");
			tvNormal=(TextView)findViewById(R.id.DialogTxt3);
			tvNormal.setText("词库设置");
			layout=(LinearLayout)findViewById(R.id.imageView4);
			layout.setVisibility(View.GONE);
			layout=(LinearLayout)findViewById(R.id.imageView5);
			layout.setVisibility(View.GONE);
		}	
    }

	/**
	 * Activity.onTouchEvent only sees touches that no child view consumed, such as taps away from
	 * the entries. Returning true consumes the event after closing with RESULT_OK, which callers
	 * receive as -1 rather than as a menu code.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Intent intent=new Intent();
		setResult(Activity.RESULT_OK,intent);
		MainTopRightDialog.this.finish();	
		return true;
	}
	
	
}
