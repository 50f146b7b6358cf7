/*
 * Shows a query screen for one vehicle whose fields arrive as Intent extras, runs a background
 * lookup, and animates a timer while it waits. onCreate builds a title bar with back, history and
 * query buttons, stacks the content views, then calls chaxun. chaxun clears the shared flags and
 * starts two paths: an AsyncTask that fetches results through http, and a timer loop in which
 * ThreadTime posts a message each second to handler, which counts seconds and drives the progress
 * lamps. Task.onPostExecute sets wfquery, which stops the loop on its next tick; actExit, set by
 * exitact, makes a late result skip its UI and database work.
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.anhwz.R;
import com.wz.wfhlist;

import java.util.ArrayList;
import java.util.List;

public class infolist extends Activity {
	private LinearLayout ln=null;
	private AlertDialog ad = null;
	private boolean infoquery = false;
	private boolean wfquery = false;
	private boolean actExit = false;
	/**
	 * getvehicle fills this from the Intent, it is passed to the background lookup, and its state,
	 * info and wfs are read after the lookup finishes.
	 */
	private vehicle vehicle = new vehicle();
	private EditText et = null;
	/**
	 * Seconds counted by handler since the last chaxun; shown on the centre button and passed to
	 * the progress lamps.
	 */
	private int queryTime = 0;
	private Activity act = this;
	private newbutton buttoncenter = null;
	private LinearLayout.LayoutParams lpsnr = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	private vehwfs wfs;
	private vehinfo vehinfo;
	private progressBar progressbar;
	private LinearLayout lnvehicleinfo;
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.infolist);
        //标题栏开始
        RelativeLayout rltitle=(RelativeLayout)findViewById(R.id.rlmaintitle);
        // Back and history buttons each take a quarter of the screen width at the two ends; the
        // query button takes the middle half.
        LayoutParams rlp = new RelativeLayout.LayoutParams((new system().getScreenWidth(act)) / 4,LayoutParams.FILL_PARENT);
    	rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    	newbutton newbback=new newbutton(act,"返回",1);
    	rltitle.addView(newbback, rlp);
    	newbback.setOnClickListener(new onclickback());
    	LayoutParams rlpright = new RelativeLayout.LayoutParams((new system().getScreenWidth(act)) / 4,LayoutParams.FILL_PARENT);
    	rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    	rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    	newbutton newbhlist=new newbutton(act,"违章历史",2);
    	rltitle.addView(newbhlist, rlpright);
    	newbhlist.setOnClickListener(new hlistclick());
    	LayoutParams rlpcenter = new RelativeLayout.LayoutParams((new system().getScreenWidth(act)) / 2,LayoutParams.FILL_PARENT);
    	rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
    	buttoncenter=new newbutton(act,"查询",3);
    	buttoncenter.setOnClickListener(new queryclick());
    	rltitle.addView(buttoncenter, rlpcenter);
    	//标题栏结束
        try{
	        // Must run before vehwfs is built below, because that view is given vehicle.id.
	        getvehicle();
	        
	        lpsnr.setMargins(4, 1, 4, 1);
	  
	        ln = (LinearLayout) findViewById(R.id.ln);
	        
	        //广告行开始
	        ln.addView(new addgg(act));//广告行结束
	        //进度提示开始
	        progressbar = new progressBar(act);
	        ln.addView(progressbar);//进度提示结束
	        //车辆行驶证开始
	        vehinfo = new vehinfo(act);
	        vehinfo.setOnClickListener(new vehicleq());
	        ln.addView(vehinfo, lpsnr);//车辆行驶证结束
	        //注解行开始
	        ln.addView(new text(act,"机动车电子监控查询","数据同步:"+getResources().getString(R.string.jjwebname)), lpsnr);//注解行结束
	        //查询结果开始
	        wfs = new vehwfs(act,vehicle.id);
	        ln.addView(wfs, lpsnr);//查询结果结束
	        //服务区开始
	        newbutton btgz = new newbutton(act,"联系客服");
	        btgz.setOnClickListener(new onclickgz());
	        ln.addView(btgz, lpsnr);//服务区结束
	        //守法公告
	        ln.addView(new text(act,getResources().getString(R.string.queryinfo)),lpsnr);//守法公告结束
	        
	    	chaxun();
        }catch(Exception e){
        	// Any failure while building the screen or starting the query closes the activity
        	// instead of leaving it half built.
        	e.printStackTrace();
        	exitact();
        }
    }
    
    public void chaxun(){
        // Resetting queryTime and wfquery lets a repeated press of the query button restart the
        // count and the loop; clearing vehicle.state keeps a state of 8 from an earlier run from
        // triggering the failure dialog.
        queryTime = 0;
        wfquery = false;
        vehicle.state = 0;
        // The thread posts only the first message; every later tick is scheduled on handler by
        // handleMessage itself.
        new Thread(ThreadTime).start();
		new Task().execute("wfquery");
    }
    
    class hlistclick implements OnClickListener{//违章历史按钮事件

		public void onClick(View v) {
			Intent it = new Intent();
			it.putExtra("vehicleid", vehicle.id);
			it.setClass(act, wfhlist.class);
			act.startActivity(it);
		}
    	
    }
    
    class queryclick implements OnClickListener{//查询按钮事件

		public void onClick(View v) {
			chaxun();
		}
    	
    }
    
    Handler handler = new Handler(){
		public void handleMessage(Message msg){
			// Only messages from sendmsg("msg", ...) carry this key, so each such tick adds one
			// second.
			if(msg.getData().get("msg")!=null){
				queryTime = queryTime + 1;
				buttoncenter.setText("查询("+queryTime+")");
			}
			// The next tick is scheduled before the completion check, so the removeCallbacks below
			// is what cancels it once the result is in.
			handler.postDelayed(ThreadTime, 1000);
		    if(wfquery==true){
		    	// State 8 is the failure path: the dialog shows vehicle.info, and onPostExecute
		    	// records a failure instead of saving results.
		    	if(vehicle.state==8){
		    		new showAlertDialog().show(act,vehicle.info);
		    	}
		    	handler.removeCallbacks(ThreadTime);
		    	progressbar.setNone();
		    }else{
		    	progressbar.setlight(queryTime);
		    }
		}
		
	};
    Runnable ThreadTime = new Runnable(){
		public void run() {
			sendmsg("msg","start");
		}
	};
	
	Runnable Threadtestquery = new Runnable(){
		public void run() {
			
		}
	};
	
	Runnable ThreadgetCookie = new Runnable(){
		public void run() {
			
		}
	};
	
	class Task extends AsyncTask<String, Integer, String>{
		
	    List<wfinfo> objs = null;
	    List<wfinfo> bswfs = new ArrayList<wfinfo>();
	    LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);  
	    public Task(){
	    }
	    @Override
	    protected void onPreExecute(){
	    	//增加查询次数
	    	database dbhelper = new database();
	    	dbhelper.addquery();
	        super.onPreExecute();
	    }
	    @Override
	    //后台进程执行任务
	    protected String doInBackground(String... params) {
	    	http h = new http();
			// Runs off the UI thread; the result list is read from the same http instance after
			// getwfinfo returns.
			h.getwfinfo(vehicle);
	    	bswfs = h.getbswfs();
	        return "";
	    }
	    
	    @Override
	    protected void onPostExecute(String result) {
	        super.onPostExecute(result);
	        // Set even after the activity has exited, so a still-running timer loop stops on its
	        // next tick.
	        wfquery = true;
	        if(!actExit){
	        	// Example: three results give vehicle.wfs = 3 before the log is saved; on state 8
	        	// the count is still logged, but the list is neither saved nor shown.
	        	vehicle.wfs = bswfs.size();
	        	system syshelper = new system();
	        	syshelper.saveLog(vehicle);
	        	if(vehicle.state!=8){
	        		vehinfo.setvalue(vehicle);
	        		database dbhelper = new database();
		        	// vehicle.id must hold a decimal integer here, since it is parsed for the
		        	// database call.
		        	dbhelper.saveWfs(Integer.parseInt(vehicle.id),bswfs,stat.apkname);
		        	wfs.Add(bswfs,"");
	        	}else{
	        		new database().addfail();
	        	}
	        }
	        
	    }
	    
	    
	}
	
	public void getvehicle(){
		Intent it = act.getIntent();
		vehicle.id = it.getStringExtra("id");
		vehicle.sf = it.getStringExtra("sf");
		vehicle.hpzl = it.getStringExtra("hpzl");
		vehicle.hphm = it.getStringExtra("hphm");
		vehicle.engine = it.getStringExtra("engine");
		// Concatenates sf and hphm into 号牌号码, which the onclickgz and vehicleq listeners pass on
		// to other screens.
		vehicle.号牌号码 = vehicle.sf + vehicle.hphm;
	}
	
	public void qfinish(){
		if(!actExit){
			wfquery = true;
			new database().addfail();
			ln.addView(new text(act,vehicle.info),lpsnr);
		}
	}

    public void sendmsg(String option,String value){
		Bundle b_data = new Bundle();
		b_data.putString(option,value);
		Message msg = handler.obtainMessage();
		msg.setData(b_data);
		// handler was created on the UI thread, so handleMessage runs there even when sendmsg is
		// called from the thread started in chaxun.
		handler.sendMessage(msg);
	}
    
  //取消按钮事件
  	class onclickcancle implements OnClickListener{
  		public void onClick(View v) {
  			ad.dismiss();
  		}
  	}
  	
  	class onclickgz implements OnClickListener{
  		public void onClick(View v) {
  			Intent it = new Intent();
  			it.putExtra("str", vehicle.号牌号码);
  			it.setClass(act,chat.class);
  			act.startActivity(it);
  		}
  	}

    	class onclick implements OnClickListener{
    		public void onClick(View v) {
    			exitact();
    		}
    	}
    	
    	//返回
    	class onclickback implements OnClickListener{
    		public void onClick(View v) {
    			exitact();
    		}
    	}
    	
    	public boolean onKeyDown(int keyCode, KeyEvent event) 
        { 
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
                { 
             	   exitact();
                } 
                return false; 
        } 
        
        public void exitact(){
            // Removing pending ticks stops the timer loop; actExit then tells a Task that finishes
            // later to skip its view and database updates.
            handler.removeCallbacks(ThreadTime);
        	handler.removeCallbacks(Threadtestquery);
        	actExit = true;
        	this.finish();
        }
        
        class vehicleq implements OnClickListener{
      		public void onClick(View v) {
      			Intent it = new Intent();
      			it.putExtra("hphm", vehicle.号牌号码);
      			it.putExtra("hpzl", vehicle.hpzl);
      			it.putExtra("engine", vehicle.engine);
      			it.setClass(act, vehicleinfo.class);
      			act.startActivity(it);
      		}
      	}
}
