/*
 * Presents a fixed list of twenty-six labelled two-digit codes in a Spinner and converts between
 * the shown label and its code. The constructor fills a label-to-code map and an adapter with the
 * same label strings in the same order, so spinner position, label text and map key line up.
 * getValue maps the current label to its code, and setValue goes back from a code to a label and
 * then to a spinner position.
 */
package com.landerex;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

//号牌类型
public class hpzl extends LinearLayout {
	private  Spinner spinner;
	/**
	 * Keyed by the exact label text shown in the spinner; each key must match an adapter entry
	 * character for character, or getValue returns null for that item.
	 */
	private  Map<String, String> map=new HashMap<String, String>(); 
	private Context ctx;
	   public hpzl(Context context) {
	        super(context);
	        this.ctx=context;
	        map.put("01-大型汽车", "01");
			map.put("02-小型汽车", "02");
			map.put("03-使馆汽车", "03");
			map.put("04-领馆汽车", "04");
			map.put("05-境外汽车", "05");
			map.put("06-外籍汽车", "06");
			map.put("07-普通摩托车", "07");
			map.put("08-轻便摩托车", "08");
			map.put("09-使馆摩托车", "09");
			map.put("10-领馆摩托车", "10");
			map.put("11-境外摩托车", "11");
			map.put("12-外籍摩托车", "12");
			map.put("13-农用运输车", "13");
			map.put("14-拖拉机", "14");
			map.put("15-挂车", "15");
			map.put("16-教练汽车", "16");
			map.put("17-教练摩托车", "17");
			map.put("18-试验汽车", "18");
			map.put("19-试验摩托车", "19");
			map.put("20-临时入境汽车", "20");
			map.put("21-临时入境摩托车", "21");
			map.put("22-临时行驶车", "22");
			map.put("23-警用汽车", "23");
			map.put("24-警用摩托", "24");
			map.put("25-武警汽车", "25");
			map.put("26-军车", "26");
			spinner = new Spinner(ctx);  
	        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item);  
	        adapter.add("01-大型汽车");  
	        adapter.add("02-小型汽车");  
	        adapter.add("03-使馆汽车");  
	        adapter.add("04-领馆汽车");  
	        adapter.add("05-境外汽车");  
	        adapter.add("06-外籍汽车"); 
	        adapter.add("07-普通摩托车");  
	        adapter.add("08-轻便摩托车");  
	        adapter.add("09-使馆摩托车");  
	        adapter.add("10-领馆摩托车");  
	        adapter.add("11-境外摩托车");  
	        adapter.add("12-外籍摩托车"); 
	        adapter.add("13-农用运输车");  
	        adapter.add("14-拖拉机");  
	        adapter.add("15-挂车");  
	        adapter.add("16-教练汽车");  
	        adapter.add("17-教练摩托车");  
	        adapter.add("18-试验汽车");  
	        adapter.add("19-试验摩托车");  
	        adapter.add("20-临时入境汽车");  
	        adapter.add("21-临时入境摩托车"); 
	        adapter.add("22-临时行驶车");  
	        adapter.add("23-警用汽车");
	        adapter.add("24-警用摩托");
	        adapter.add("25-武警汽车");  
	        adapter.add("26-军车");
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
	        spinner.setAdapter(adapter);  
	        spinner.setPrompt("请选择号牌种类"); 
	        // Position 1 is the second entry, so a new control starts on the "02" label rather
	        // than the first one.
	        spinner.setSelection(1);
	        addView(spinner);
	    }
	 
	   public String getValue(){
		   return map.get(spinner.getSelectedItem().toString());
	   }
	   
	   public void setValue(String value){
		   // Starts empty so that a code with no matching label leaves key empty; no spinner item
		   // equals the empty string, so the current selection stays as it was.
		   String key = "";
		   Map.Entry<String, String> entry;
		   for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext();) {
		         entry = it.next();
		         if(value.equals(entry.getValue())){
		        	 key = entry.getKey();
		        	 break;
		         }
		     }
		   // Example: setValue("15") finds the label for 15 in the first loop, and this loop then
		   // selects position 14, where that label was added.
		   for(int i=0;i<spinner.getCount();i++){
			    String tmpkey = spinner.getItemAtPosition(i).toString();
			    if(key.equals(tmpkey)){
			    	spinner.setSelection(i);
			    }
		    }
	   }
}
