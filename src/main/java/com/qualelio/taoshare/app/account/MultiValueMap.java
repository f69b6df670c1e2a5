/*
 * Maps each key to a list of values, created with capacity 3 on its first add. Keys that are
 * absent return an immutable empty list instead of null, so callers can iterate the result
 * directly.
 */
package com.qualelio.taoshare.app.account;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

final class MultiValueMap 
{   
	private HashMap map;
	
	MultiValueMap()
	{
		map = new HashMap();   
	}
	
	final List getValues(Object obj)
	{
		List list = (List)map.get(obj);
		if(list == null)
			list = Collections.emptyList();
		return list;
	}
	
	final void addValue(Object obj, Object obj1)
	{
		List list = (List)map.get(obj);
		if(list == null)
		{
			list = new ArrayList(3);
			map.put(obj, list);
		}
		list.add(obj1);
	}
}
