/*
 * Offers a single-choice list and returns the pick as the activity's result code. RequestCode
 * chooses the list. Eight codes (21, 23, 9, 8, 7, 6, 15, 16) get fixed text options and return the
 * tapped index. Any other code gets numbers counted down from MaxValue to MinValue by StepValue
 * and returns the tapped number itself. ShowValues builds the rows that the click handler later
 * reads by position, so both must agree on the same codes.
 */
package talnotia.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import talnotia.model.Constant;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;

public class ChooseValue extends Activity {
    TextView tvTitle;
    ListView lvValues;
    ImageButton rightTopBtn;
    private List<String> items = new ArrayList<String>();
    private int MaxValue,MinValue,StepValue,RequestCode,ResultValue;
    private String CurrentValue;
    private LinearLayout layout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localdb);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        MaxValue = b.getInt("MaxValue");
        MinValue = b.getInt("MinValue");
        CurrentValue = b.getString("CurrentValue");
        StepValue = b.getInt("StepValue");
        // RequestCode and ResultValue both default to 1 when the Intent leaves them out; 1 is not
        // an option code, so the numeric list is shown.
        RequestCode = b.getInt("RequestCode",1);
        ResultValue = b.getInt("ResultValue",1);
        // Setting the starting value as the result first means leaving with back, without a tap,
        // returns it unchanged.
        setResult(ResultValue);
        layout = (LinearLayout) findViewById(R.id.Operate7);
        layout.setVisibility(View.GONE);
        rightTopBtn = (ImageButton) findViewById(R.id.right_btn7);
        rightTopBtn.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.dbMaintainTitle);
        tvTitle.setText("选择分项");
        lvValues = (ListView) findViewById(R.id.lvPerson);
        lvValues.setDivider(new ColorDrawable(LinsenaUtil.GetDividerColor(this)));
        lvValues.setDividerHeight(1);
        lvValues.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);
        lvValues.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Must list exactly the codes that get fixed text rows in ShowValues; otherwise a
                // text row would reach parseInt and throw, or a number's row index would be
                // returned instead of the number.
                if ((RequestCode == 21)||(RequestCode == 23)||(RequestCode == 7)||
                        (RequestCode == 6)||(RequestCode == 8)||(RequestCode == 9)||(RequestCode == 15)||
                        (RequestCode == 16)) {
                    // Option lists return the chosen index
                    ResultValue = position;
                }
                else{
                    // Numeric lists return the chosen number
                    ResultValue = Integer.parseInt(items.get(position));
                }
                setResult(ResultValue);
                finish();
            }
        });
        ShowValues();
    }
    public void ShowValues() {
        try {
            items.clear();
            int Value = 0;
            // Each option branch fixes both the labels and their order, and that order is what the
            // returned index means: for code 21, index 0 is day mode and 1 is night mode.
            if (RequestCode == 21) {
                items.add("白天模式");
                items.add("夜间模式");
            }
            else if (RequestCode == 23){
                items.add("显示");
                items.add("隐藏");
            }
            else if (RequestCode == 9){
                items.add("按时间计划");
                items.add("按过滤条件");
            }
            else if (RequestCode == 8){
                items.add("标准方式");
                items.add("释义回想");
                items.add("单词回想");
                items.add("听词练习");
                items.add("单词测试");
            }
            else if (RequestCode == 7){
                items.add("书本");
                items.add("字典");
                items.add("联合");
            }
            else if (RequestCode == 6){
                items.add("是");
                items.add("否");
            }
            else if (RequestCode == 15){
                items.add("单词模式");
                items.add("阅读模式");
            }
            else if (RequestCode == 16){
                items.add("标准的方式");
                items.add("英到中翻译");
                items.add("中到英翻译");
            }
            else
            {
                // Both ends are included when the gap is a multiple of the step: MaxValue 50,
                // MinValue 10, StepValue 10 gives 50, 40, 30, 20, 10. With step 15 it gives 50,
                // 35, 20 and stops, since 5 is below the minimum.
                for (Value = MaxValue; Value >= MinValue; Value = Value - StepValue)
                    items.add(String.valueOf(Value));
            }
            MyArrayAdapter1 adapter = new MyArrayAdapter1(this,R.layout.localdb_item, items);
            adapter.setCurrentValue(CurrentValue);
            adapter.setForeColor(Color.BLACK);
            adapter.setBackColor(LinsenaUtil.GetWhiteColor(this));
            lvValues.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
