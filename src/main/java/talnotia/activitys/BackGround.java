/*
 * Shows a grid of eight background choices and applies the one tapped. The tapped grid position is
 * saved as an int setting, read back to repaint this screen, and returned to the caller as the
 * activity's result code.
 */
package talnotia.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import talnotia.model.Constant;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;

public class BackGround extends Activity {
    private String[] titles = { "背景1","背景2","背景3", "背景4","背景5","背景6", "背景7","背景8"};
    private GridView gridView;
    private RelativeLayout Background;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background);
        gridView = (GridView) findViewById(R.id.gridview);
        PictureAdapter adapter;
        adapter = new PictureAdapter(titles, Constant.BackgroundImage,this);
        Background = (RelativeLayout)findViewById(R.id.Background);
        // Paints the saved background when the screen opens, so the grid sits over the image
        // picked last time.
        Background.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                LinsenaUtil.WriteIniInt(BackGround.this, "BackGroundImage", position);
                // Reads the index back from settings instead of using position directly, so the
                // screen shows exactly what was stored.
                Background.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(BackGround.this)]);
                setResult(position);
            }
        });
    }
}
