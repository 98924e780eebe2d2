/*
 * Lets the user switch the screensaver service on or off and set its idle time in seconds. Both
 * values go into the private "data" preferences that RunService reads, and the service is started
 * again after each change so it rereads them. Ad offers come from the AppConnect library. When the
 * points callback reports a total above 99, "ad" is stored as true, and onResume shows a toast for
 * as long as "ad" stays false. Unchecking the box marks the activity so that leaving it ends the
 * process.
 */
package screen.protect;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.waps.AdView;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

public class Settings extends Activity implements View.OnClickListener,UpdatePointsNotifier{
    
	Button ok,sp,sf,getPoints;
	EditText edt;
	CheckBox chk;
	@Override 
	protected void onResume() {
		 // This activity is passed as the points notifier, so a reported total is handled by
		 // getUpdatePoints below.
		 AppConnect.getInstance(this).getPoints(this);
		 SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		 boolean ad = sharedata.getBoolean("ad", false);
		 if(!ad){
			 Toast.makeText(this, "您只需要获取100积分就可以去除屏保上的文字提示", Toast.LENGTH_LONG).show(); 
		 }
		super.onResume();
	}
boolean open=true;
	@Override
	protected void onDestroy() {
		// open is set false only when the user unchecks the screensaver box, and then the whole
		// process exits on leaving settings.
		if (!open) {
			System.exit(0);
		}
		
		super.onDestroy();
	}

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	
	setContentView(R.layout.settings);
	edt=(EditText)findViewById(R.id.time);
	ok=(Button)findViewById(R.id.ok);
	sp=(Button)findViewById(R.id.sp);
	sf=(Button)findViewById(R.id.sf);
	getPoints=(Button)findViewById(R.id.getPoint);
	getPoints.setOnClickListener(this);
	ok.setOnClickListener(this);
	sp.setOnClickListener(this);
	sf.setOnClickListener(this);
	
	chk=(CheckBox)findViewById(R.id.open);
	SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
	// This local shadows the field open, so the field keeps true until the checkbox changes.
	boolean open=sharedata.getBoolean("open", true);
	chk.setChecked(open);
	chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
			SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
			// The flag is committed before the service is started so that the service's onStart
			// reads the new value.
			sharedata.edit().putBoolean("open", isChecked).commit();
			
			Intent i=new Intent(Settings.this, RunService.class);
			// Restarting the service makes it reread "open".
			Settings.this.startService(i);
			Settings.this.open=isChecked;
		}
		
	});
	
	// The service is started on every create, so it runs or stops its thread according to the
	// stored "open" flag.
	Intent i=new Intent(this, RunService.class);
	startService(i);

	AppConnect.getInstance(this);
	
	LinearLayout container = (LinearLayout) this.findViewById(R.id.AdLinearLayout);
	
new AdView(this, container).DisplayAd(30);
	
}
/**
 * Three of the four buttons open the same offers list, each with its own toast; ok saves the idle
 * time.
 */
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.getPoint:
		Toast.makeText(this, "您只需要获取100积分就可以去除屏保上的文字提示", Toast.LENGTH_LONG).show();  
		AppConnect.getInstance(this).showOffers(this);
		break;
	case R.id.sp:
		Toast.makeText(this, "请下载并安装软件推荐列表的应用，您的支持是作者继续为大家奉献更好应用的动力", Toast.LENGTH_LONG).show();  
		AppConnect.getInstance(this).showOffers(this);
		break;
	case R.id.sf:
		Toast.makeText(this, "您只需要获取100积分就可以去除屏保上的文字提示", Toast.LENGTH_LONG).show();  
		AppConnect.getInstance(this).showOffers(this);
		break;
	case R.id.ok:
		String str=edt.getText().toString();
		// If parsing fails, for example on "abc" or empty text, time stays 15, and that 15 is
		// still saved after the error toast.
		int time=15;
		try{
		time=Integer.parseInt(str);}
		catch (Exception e) {
			Toast.makeText(this, "请输入正确的数字", Toast.LENGTH_SHORT).show();
		}
		SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
		 sharedata.edit().putInt("time", time).commit();
		 Toast.makeText(this, "完成", Toast.LENGTH_SHORT).show();
		 // The running service rereads time on this start, so the new value takes effect without
		 // restarting its thread.
		 Intent i=new Intent(this, RunService.class);
			startService(i);
		break;
	default:
		break;
	}
	
}

@Override
public void getUpdatePoints(String currencyName, int pointTotal) {
	
	// A total above 99 means 100 or more; this code only ever sets the flag true and never clears
	// it.
	if(pointTotal>99){
	SharedPreferences sharedata = getSharedPreferences("data", MODE_PRIVATE);
	 sharedata.edit().putBoolean("ad", true).commit();
	}
}

/**
 * A failure leaves the stored "ad" flag unchanged.
 */
@Override
public void getUpdatePointsFailed(String error) {

	
}


}
