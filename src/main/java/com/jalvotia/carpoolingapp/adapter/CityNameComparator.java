/*
 * Sorts city names by the upper-cased pinyin that PinyinUtil returns for them, so Chinese names
 * come out in romanized alphabetical order. compare casts both objects to String and passes them
 * to compareCityNames, which does the work.
 */
package com.jalvotia.carpoolingapp.adapter;

import com.jalvotia.carpoolingapp.util.PinyinUtil;

import java.util.Comparator;

class CityNameComparator implements Comparator{
	final CheckBoxListAdapter adapter;
	@Override
	public int compare(Object obj,Object obj1)
	{
		String s = (String)obj;
		String s1 = (String)obj1;
		return compareCityNames(s, s1);
	}
	
    
    
	CityNameComparator(CheckBoxListAdapter adapter) {
		this.adapter=adapter;
	}
	 public int compareCityNames(String value1, String value2) {  
	        try {  
	            // Two specific names get fixed spellings instead of PinyinUtil's output, on both
	            // sides of the comparison.
	            value1 = value1.equals("长安")?"CHANGAN":value1;  
	            value1 = value1.equals("长城")?"CHANGCHENG":value1;  
	            value2 = value2.equals("长安")?"CHANGAN":value2;  
	            value2 = value2.equals("长城")?"CHANGCHENG":value2;  
	            value1 = PinyinUtil.getPinyin(value1).toUpperCase();  
	            value2 = PinyinUtil.getPinyin(value2).toUpperCase();  
	            return value1.compareTo(value2);  
	  
	        } catch (Exception e) {  
	        }  
	        // Any exception makes the pair compare as equal, for example a null name throwing on
	        // equals.
	        return 0;  
	    }  

}
