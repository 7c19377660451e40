/*
 * Lists the book names in the database file named by the launching Intent. A tap marks the tapped
 * book as active by setting its Sequence field one above the file's current sequence, then closes
 * the screen. The Intent must carry the file name under "DBName" and an index under
 * ActiveBookIndexName, and that index is saved to settings at start-up. ShowValues fills the rows
 * in the file's own book order, so a tapped row position doubles as a book index.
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

import talnotia.database.BookFile;
import talnotia.model.Constant;
import talnotia.model.LinsenaBook;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;

public class ChooseBook extends Activity {
    TextView tvTitle;
    ListView lvBooks;
    ImageButton rightTopBtn;
    private List<String> items = new ArrayList<String>();
    private String DB_File;
    public static final String ActiveBookIndexName="ActiveBookIndex";
    private int ActiveBookIndex=0;
    private LinearLayout layout;
    private BookFile bookFile;
    private int CurrentValue;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localdb);
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        DB_File = b.getString("DBName");
        ActiveBookIndex = b.getInt(ActiveBookIndexName);
        bookFile = new BookFile(DB_File);
        // Sets a result before any tap, so backing out still hands a result code to the caller.
        setResult(CurrentValue);
        // Persists the passed index at once, before any book is picked.
        LinsenaUtil.WriteIniInt(this, ActiveBookIndexName, ActiveBookIndex);
        layout = (LinearLayout) findViewById(R.id.Operate7);
        layout.setVisibility(View.GONE);
        rightTopBtn = (ImageButton) findViewById(R.id.right_btn7);
        rightTopBtn.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.dbMaintainTitle);
        tvTitle.setText("选择书本");
        lvBooks = (ListView) findViewById(R.id.lvPerson);
        lvBooks.setDivider(new ColorDrawable(LinsenaUtil.GetDividerColor(this)));
        lvBooks.setDividerHeight(1);
        lvBooks.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);
        lvBooks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Falls back to the first book when the tapped position is outside the file's book
                // count.
                LinsenaBook book=bookFile.GetBooks(0);
                if ((position >= 0) && (position < bookFile.GetBookCount()))
                {
                    book = bookFile.GetBooks(position);
                }
                // Bump the sequence so the chosen book becomes the active one
                bookFile.UpdateBook("Sequence", bookFile.getSequence()+1, book);
                finish();
            }
        });
        ShowValues();
    }
    public void ShowValues() {
        try {
            // Clearing first keeps a repeated call from duplicating rows.
            items.clear();
            int Index = 0;
            for (Index = 0; Index < bookFile.GetBookCount(); Index++)
                items.add(bookFile.GetBooks(Index).getBookName());
            MyArrayAdapter2 adapter = new MyArrayAdapter2(this, R.layout.localdb_item, items);
            adapter.setForeColor(Color.BLACK);
            adapter.setBackColor(LinsenaUtil.GetWhiteColor(this));
            lvBooks.setAdapter(adapter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
