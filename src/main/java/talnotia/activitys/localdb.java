/*
 * Lists and downloads objects from an OSS bucket. onCreate reads ContentType, BookID and DBName
 * from the extras, sets the title by ContentType and calls ShowCloudFiles. ShowCloudFiles builds
 * the client, lists the objects under the chosen prefix into list and shows them through
 * DBInfoListAdapter. A tapped row asks for confirmation through LinsenaUtil.ShowConfirm with the
 * object's key. This activity, as the LinsenaCallback, then receives downloadCloudFile with that
 * key and reuses the client and list set by the listing. The top-right button opens
 * MainTopRightDialog, whose result may open the help page.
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

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.OSSObjectSummary;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import talnotia.database.BookFile;
import talnotia.model.Constant;
import talnotia.model.LinsenaCallback;
import talnotia.model.LinsenaUtil;
import talnotia.model.R;
import talnotia.model.ZipUtil;

/**
 * Lists the cloud files of the public folder 13000000000/ ("ContentType" 100) or of the user's
 * cloud folder (120), and downloads the tapped one into LinsenaRecite/: a book file becomes the
 * active database, ReciteInfo.mdb is applied to the active book, any other file just lands there.
 */
public class localdb extends Activity implements View.OnClickListener, LinsenaCallback {
	TextView tvTitle;
	ListView lvCloudFiles;
	ImageButton rightTopBtn;
	private TextView ItemCount;
	private LinearLayout layout;
	/**
	 * BookID and DB_File are used only when ReciteInfo.mdb is applied to the active book.
	 */
	private int ContentType, BookID;
	private String DB_File;
	private OSS oss;
	private List<OSSObjectSummary> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.localdb);
		Bundle b = getIntent().getExtras();
		ContentType = b.getInt("ContentType");
		BookID = b.getInt("BookID");
		DB_File = b.getString("DBName");
		layout = (LinearLayout) findViewById(R.id.Operate7);
		layout.setVisibility(View.GONE);
		rightTopBtn = (ImageButton) findViewById(R.id.right_btn7);
		rightTopBtn.setOnClickListener(this);
		ItemCount = (TextView) findViewById(R.id.ItemCount);
		ItemCount.setVisibility(View.VISIBLE);
		tvTitle = (TextView) findViewById(R.id.dbMaintainTitle);
		tvTitle.setText(ContentType == 100 ? "下载词库" : "同步记忆");
		lvCloudFiles = (ListView) findViewById(R.id.lvPerson);
		lvCloudFiles.setDivider(new ColorDrawable(LinsenaUtil.GetDividerColor(this)));
		lvCloudFiles.setDividerHeight(1);
		lvCloudFiles.setBackgroundResource(Constant.BackgroundImage[LinsenaUtil.GetBackGroundImageIndex(this)]);
		lvCloudFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the prompt text depends on Wi-Fi; the same object key is passed either way.
				String sPrompt = LinsenaUtil.isWifiAvailable(localdb.this) ? "确定要下载该文件？" : Constant.WifiUnAvaible;
				LinsenaUtil.ShowConfirm(localdb.this, sPrompt, list.get(position).getKey(), localdb.this);
			}
		});
		ShowCloudFiles();
	}

	// 列出云端目录中的文件
	private void ShowCloudFiles() {
		// Returning here leaves the client and list unset and the ListView without an adapter, so
		// no row can be tapped.
		if (!LinsenaUtil.isNetworkAvailable(this)) {
			LinsenaUtil.DisplayToastLong(this, Constant.NetUnAvaible);
			return;
		}
		// An endpoint saved under "OSSEndpoint" takes precedence over Main.endpoint.
		oss = new OSSClient(getApplicationContext(), LinsenaUtil.ReadIniString(this, "OSSEndpoint", Main.endpoint),
				new OSSPlainTextAKSKCredentialProvider(Main.accessKeyId, Main.accessKeySecret));
		ListObjectsRequest request = new ListObjectsRequest(Main.BucketName);
		// ContentType 100 lists the shared prefix; any other value lists the folder returned by
		// GetOssCloudDir.
		request.setPrefix(ContentType == 100 ? "13000000000/" : LinsenaUtil.GetOssCloudDir(this));
		try {
			// On a client or service error the exception is printed and neither the adapter nor
			// the count is set.
			list = oss.listObjects(request).getObjectSummaries();
			DBInfoListAdapter adapter = new DBInfoListAdapter(this, R.layout.baidudb_item, list);
			adapter.setForeColor(Color.BLACK);
			lvCloudFiles.setAdapter(adapter);
			ItemCount.setText(String.valueOf(list.size()));
		} catch (ClientException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Gets the object FileName into LinsenaRecite/ under its file name. ReciteInfo.mdb comes as a zip
	 * (as Main uploads it) and is unzipped there before it is applied.
	 */
	@Override
	public void downloadCloudFile(String FileName) {
		// Only the part after the last "/" names the local file; for example, "dir/Book1.db"
		// becomes "Book1.db". A key with no "/" is kept whole, since lastIndexOf gives -1 and the
		// substring starts at 0.
		String LocalName = FileName.substring(FileName.lastIndexOf("/") + 1);
		try {
			InputStream is = oss.getObject(new GetObjectRequest(Main.BucketName, FileName)).getObjectContent();
			if (LocalName.equals(Main.ReciteInfoFileName)) {
				ZipUtil.unzip(is, Main.DB_PATH + LocalName);
				// A result of 0 shows success and RECITE_INFO_NOT_MATCH shows the mismatch
				// message; any other result shows nothing.
				int iResult = new BookFile(DB_File).UpdateReciteInfo(new BookFile(Main.DB_PATH + LocalName), BookID, DB_File);
				if (iResult == 0)
					LinsenaUtil.DisplayToastShort(this, "记忆同步成功！");
				if (iResult == BookFile.RECITE_INFO_NOT_MATCH)
					LinsenaUtil.DisplayToastLong(this, "云端记忆与当前词库不匹配！");
				// Returning here skips the plain copy below, so only the unzipped file is written.
				return;
			}
			// Other files are copied byte for byte; afterwards only a name ending in ".db" is
			// saved as the active database.
			ZipUtil.Copy(is, new FileOutputStream(Main.DB_PATH + LocalName));
			// 下载的词库成为当前数据库，返回主界面时显示
			if (LocalName.endsWith(".db"))
				LinsenaUtil.WriteIniString(this, Main.activeDBName, LocalName);
			LinsenaUtil.DisplayToastShort(this, "下载成功！");
		} catch (ClientException e) {
			e.printStackTrace();
		} catch (ServiceException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == rightTopBtn) {
			Intent intent = new Intent(this, MainTopRightDialog.class);
			intent.putExtra("OperateType", "localdb");
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 100 from the menu opens the help screen for the "DB" category.
		if (requestCode == 0 && resultCode == 100) {
			Intent intent = new Intent(this, Help.class);
			intent.putExtra("Category", "DB");
			startActivity(intent);
		}
	}
}
