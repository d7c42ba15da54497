/*
 * Orders SortModel entries by their sort letters with String.compareTo, forcing "@" first and "#"
 * last; "#" needs this because by character code it would sort before letters.
 */
package com.mb.slideglass.util;

import java.text.Collator;
import java.util.Comparator;

public class PinyinComparator implements Comparator<SortModel> {
	Collator collator=Collator.getInstance();
	public int compare(SortModel o1, SortModel o2) {
		//根据首字母ABCDEFG...来排序，"@"排在最前，"#"排在最后

		String c1=o1.getSortLetters();
		String c2=o2.getSortLetters();

		if(c1.equals(c2)){
			return 0;
		}else if(c1.equals("@")||c2.equals("#")){
			return -1;
		}else if(c1.equals("#")||c2.equals("@")){
			return 1;
		}
		else{
			return c1.compareTo(c2);
		}
	}


}
