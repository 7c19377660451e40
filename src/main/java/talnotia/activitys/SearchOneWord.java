/*
 * Shows an edit box filled with the word passed as "WordName", with the cursor after it. Pressing
 * the query button with non-empty trimmed text stores it under Constant.IniSearchWordContentName
 * and returns result 10, which Reading answers by opening the search display. Views and the
 * listener are set up only when the dictionary path exists.
 */
package talnotia.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;

import talnotia.model.Constant;
import talnotia.model.FullWord;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;

public class SearchOneWord  extends Activity implements View.OnClickListener{
	private EditText searchWordName;
	private Button btnQuery;
	private String wordName;
	private int TopValue=0;
	private RelativeLayout layout ;
	ArrayList<FullWord> list = null;
		
	@Override
    public void onClick(View v) {
       if (v == btnQuery)
	   {
          wordName = searchWordName.getText().toString().trim();
		  // Empty input finishes without setResult, so the caller receives RESULT_CANCELED and
		  // opens nothing.
		  if (!wordName.isEmpty()){
			 Intent intent = new Intent();
 			 setResult(10, intent);		 		 
		     LinsenaUtil.WriteIniString(this, Constant.IniSearchWordContentName, wordName);
		  }
		  finish();
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searchoneword);

		File file = new File(Main.DICT_PATH);
		// Without the dictionary file the layout is shown with no view lookups and no click
		// listener.
		if (file.exists()){
		  Intent intent = this.getIntent();
		  wordName = intent.getExtras().getString("WordName");
		  TopValue = 0;
		  searchWordName=(EditText)findViewById(R.id.rf_web_query_content);
		  layout =(RelativeLayout)findViewById(R.id.rf_web_query_rl2);
		  btnQuery=(Button) findViewById(R.id.rf_web_query); 
		  RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		  int screenHeight = this.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
		  Log.i("Soudn",String.valueOf(TopValue));
		  Log.i("Soudn",String.valueOf(screenHeight));
		  Log.i("Soudn",String.valueOf(layout.getHeight()));
		  Log.i("Soudn",String.valueOf(params.height));
		  // Layout parameters are read and set back unchanged.
		  layout.setLayoutParams(params);
		
		  btnQuery.setOnClickListener(this);
		  searchWordName.setText(wordName);
		  Editable eText = searchWordName.getText();
		  // Moves the cursor to the end of the filled word so typing continues after it.
		  Selection.setSelection(eText, eText.length());
		}
	}	

}
