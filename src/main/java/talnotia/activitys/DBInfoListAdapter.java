/*
 * Renders cloud storage object summaries as list rows, each showing a name and a rounded-up size
 * in text colours set by the caller. Object keys are read as an 11-character directory, one
 * separator character, then the file name from index 12.
 */
package talnotia.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.model.OSSObjectSummary;

import java.text.SimpleDateFormat;
import java.util.List;

import talnotia.model.R;

class DBInfoListAdapter extends ArrayAdapter<OSSObjectSummary> {
    private int resourceId;
    private int ForeColor;
    private int BackColor;
    public int getForeColor() {
        return ForeColor;
    }

    public void setForeColor(int foreColor) {
        this.ForeColor = foreColor;
    }

    public int getBackColor() {
        return BackColor;
    }

    public void setBackColor(int backColor) {
        this.BackColor = backColor;
    }
    public DBInfoListAdapter(Context context, int textViewResourceId,List<OSSObjectSummary> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OSSObjectSummary DBInfo = getItem(position);
        // Builds a fresh row on each call by inflating resourceId into a new LinearLayout.
        LinearLayout userListItem = new LinearLayout(getContext());
        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater vi = (LayoutInflater) getContext().getSystemService(inflater);
        vi.inflate(resourceId, userListItem, true);
        TextView tvDBname = (TextView)userListItem.findViewById(R.id.BaiduDbName);
        TextView tvDBSize = (TextView)userListItem.findViewById(R.id.BaiduDbSize);
        tvDBname.setTextColor(ForeColor);
        tvDBSize.setTextColor(ForeColor);
        SimpleDateFormat formatter = new SimpleDateFormat("(MM-dd_HH:mm)");
        // The name is set only for keys under the 13000000000 directory or for the two named
        // files, and other keys keep the layout's default text. Keys shorter than 12 characters
        // make substring throw.
        if (DBInfo.getKey().substring(0,11).equals("13000000000")) {
            tvDBname.setText(DBInfo.getKey().substring(12));
        }
        // These two files get their last-modified time appended in the (MM-dd_HH:mm) form.
        if ((DBInfo.getKey().substring(12).equals("CloudFile.db"))||(DBInfo.getKey().substring(12).equals("ReciteInfo.mdb"))){
            tvDBname.setText(DBInfo.getKey().substring(12)+formatter.format(DBInfo.getLastModified()));
        }
        long KNum;
        // Sizes round up to whole units: 1536 bytes gives (1536 + 1023) / 1024 = 2, shown as 2K;
        // 1572864 bytes gives 2M; an empty object shows 0K.
        if (DBInfo.getSize()>=1024*1024){
            KNum = ((DBInfo.getSize() + 1024 * 1024 - 1) / (1024 * 1024));
            tvDBSize.setText(String.valueOf(KNum) + "M   ");
        }
        else {
            KNum = ((DBInfo.getSize() + 1023) / 1024);
            tvDBSize.setText(String.valueOf(KNum) + "K   ");
        }
        return userListItem;
    }
}
