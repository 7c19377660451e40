/*
 * Lists the materials of one book file, lets the user pick one, and returns its ID as the
 * activity's result code. The book is opened from the DBName extra, and the header comes from the
 * Title extra. ShowMaterial reloads the list whenever the sort order or the hardness filter
 * changes. Sorting goes through MainTopRightDialog with type Order, whose result codes 100 to 103
 * become the active book's recite type. Filtering uses a four-checkbox dialog whose states are
 * written to the active book and persisted through UpdateBook before the reload.
 */
package talnotia.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import talnotia.database.BookFile;
import talnotia.model.Constant;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;
import talnotia.model.Word;

public class MaterialList extends Activity implements View.OnClickListener{
	public static final int HARDNESS_UNDEFINED=0;
	public static final int HARDNESS_EASY=1;
	public static final int HARDNESS_MIDDLE=2;
	public static final int HARDNESS_HARD=3;
    ListView lvMaterials; //列表视图
    /**
     * Replaced by each ShowMaterial call. The item click handler indexes it by list position, so
     * it must match the adapter currently shown.
     */
    private ArrayList<Word> list=null;
    Button filterBtn;
    Button ConfigDBHelp;
	Button holderBtn;
	TextView tvTitle;
	ImageButton rightTopBtn;
	private String DB_File;
	private String title;
	private BookFile data;
	public static final int SHOW_MATERIAL_LIST=4;
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.localdb);
        Intent intent=getIntent();
        Bundle b= intent.getExtras();
        // The launching intent must carry extras: DBName names the book file opened below, and
        // Title becomes the header text.
        DB_File=b.getString("DBName");
        title=b.getString("Title");
        data=new BookFile(DB_File);
        // The layout's download and holder buttons are reused and relabelled as the filter and
        // back buttons.
        filterBtn=(Button)findViewById(R.id.DownloadNewDB);
        filterBtn.setText("筛选");
        ConfigDBHelp=(Button)findViewById(R.id.ConfigDBHelp);
		holderBtn=(Button)findViewById(R.id.DownloadHolder);
		holderBtn.setText("返回");
		rightTopBtn=(ImageButton)findViewById(R.id.right_btn7);
	    rightTopBtn.setOnClickListener(this);
		filterBtn.setOnClickListener(this);
		holderBtn.setOnClickListener(this);
		ConfigDBHelp.setOnClickListener(this);
		DisplayMetrics dm=new DisplayMetrics();
        dm=getApplicationContext().getResources().getDisplayMetrics();
        int w_screen=dm.widthPixels;  
        // Each of the three bottom buttons gets a third of the screen width by integer division;
        // for example, 1080 px gives 360 px each, and 1081 px still gives 360.
        filterBtn.setWidth(w_screen/3);
        ConfigDBHelp.setWidth(w_screen/3);
        holderBtn.setWidth(w_screen/3);
        SetButtonResource();
		tvTitle=(TextView)findViewById(R.id.dbMaintainTitle);
		tvTitle.setText(title);
		lvMaterials = (ListView)findViewById(R.id.lvPerson);
		lvMaterials.setDivider(new ColorDrawable(LinsenaUtil.GetDividerColor(this)));
		lvMaterials.setDividerHeight(1);
		lvMaterials.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);
		lvMaterials.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// the chosen item's ID is returned as the result code
				Intent intent2=new Intent();
				// The chosen word's ID itself becomes the result code, so the caller reads the
				// selection from resultCode, not from the empty intent.
				MaterialList.this.setResult(list.get(position).getID(),intent2);
				MaterialList.this.finish();
			}});   
		ShowMaterial();
		// This runs after ShowMaterial, so a freshly opened list finishes with RESULT_OK on back,
		// while later reloads from sorting or filtering leave RESULT_CANCELED.
		setResult(Activity.RESULT_OK);
	}
	private void SetButtonResource(){
		int ForeTextColor=LinsenaUtil.GetWhiteColor(this);
		int ResourceID=R.drawable.night_button;
		filterBtn.setBackgroundResource(ResourceID);	
		ConfigDBHelp.setBackgroundResource(ResourceID);
		holderBtn.setBackgroundResource(ResourceID);
		filterBtn.setTextColor(ForeTextColor);	
	    ConfigDBHelp.setTextColor(ForeTextColor);
		holderBtn.setTextColor(ForeTextColor);
	}
	private void ShowMaterial(){
		// Reloads the rows through the BookFile and builds a fresh adapter each time rather than
		// updating the old one.
		list= data.InitialMaterial();
		WordListAdapter adapter = new WordListAdapter( this,R.layout.material_list_item, list);
		adapter.setForeColor(Color.BLACK);
		adapter.setBackColor(LinsenaUtil.GetWhiteColor(this));
        lvMaterials.setAdapter(adapter);
		setResult(RESULT_CANCELED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// result codes 100-103 from the order dialog select the recite type
		int iResultCode=resultCode-100;
		if(iResultCode>=0&&iResultCode<=3){
		    // The in-memory book is updated first, then the ReciteType column is persisted, before
		    // the list is rebuilt.
		    this.data.GetActiveBook().setReciteType(iResultCode);
		    this.data.UpdateBook("ReciteType",iResultCode, this.data.GetActiveBook());
		    ShowMaterial();
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v==rightTopBtn ){    	
		   	Intent intent2=new Intent(this,MainTopRightDialog.class);
		   	intent2.putExtra("OperateType","Order");
		   	// Request code 0 is sent, but onActivityResult does not read it.
		   	startActivityForResult(intent2,0);	
		}
		// The help button and the back button both just close the screen, keeping whatever result
		// is already set.
		if(v==ConfigDBHelp){
			finish();
		}
		if(v==holderBtn){
			finish();
		}
		if(v==filterBtn){
			final String[] hardnessNames={"未定","容易","中等","困难"};
			// Checkbox states start from four fields of the active book, each counted as checked
			// when it is at least 1.
			final boolean []selected=new boolean[]{
					data.GetActiveBook().getWordInterval()>=1,
					data.GetActiveBook().getFirstValue()>=1,
					data.GetActiveBook().getSecondValue()>=1,
					data.GetActiveBook().getTotalStudyTime()>=1
			};
			new AlertDialog.Builder(this).setTitle("筛选难度")
			  .setMultiChoiceItems(hardnessNames,selected,
					  new DialogInterface.OnMultiChoiceClickListener(){
				         // Left empty because the dialog itself writes each toggle into the
				         // selected array, which the positive button then reads.
				         @Override
				         public void onClick(DialogInterface dialog, int which,
					         boolean isChecked) {
				          }            	
		        })
			.setPositiveButton("确定",new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Each box is stored as exactly 1 or 0, both on the active book object and
					// through UpdateBook under the column named in the call; the fourth box goes
					// to the ThirdValue column.
					if(selected[0]){
						data.GetActiveBook().setWordInterval(1);
						data.UpdateBook("WordInterval",1, data.GetActiveBook());
					}
					else{
						data.GetActiveBook().setWordInterval(0);
						data.UpdateBook("WordInterval",0, data.GetActiveBook());
					}
					if(selected[1]){
						data.GetActiveBook().setFirstValue(1);
						data.UpdateBook("FirstValue",1, data.GetActiveBook());
					}
					else{
						data.GetActiveBook().setFirstValue(0);
						data.UpdateBook("FirstValue",0, data.GetActiveBook());
					}
					if(selected[2]){
						data.GetActiveBook().setSecondValue(1);
						data.UpdateBook("SecondValue",1, data.GetActiveBook());
					}
					else{
						data.GetActiveBook().setSecondValue(0);
						data.UpdateBook("SecondValue",0, data.GetActiveBook());
					}
					if(selected[3]){
						data.GetActiveBook().setTotalStudyTime(1);
						data.UpdateBook("ThirdValue",1, data.GetActiveBook());
					}
					else{
						data.GetActiveBook().setTotalStudyTime(0);
						data.UpdateBook("ThirdValue",0, data.GetActiveBook());
					}
					// Only the positive button saves and reloads; dismissing the dialog any other
					// way leaves the book unchanged.
					ShowMaterial();
				}}).show();
		}
	}
	
	
}
