/*
 * Extends the SyDictVm key and value pair with a hint text. findFmDict looks up an entry by its
 * integer key with a linear scan.
 */
package com.dalbevex.api.bean;

import java.util.Iterator;
import java.util.List;

public class FmDictVm extends SyDictVm {


	private static final long serialVersionUID = -5723578888470922941L;
	//字典描述
	private String hint;
	
	public FmDictVm(int key, String value,String hint) 
	{
		super(key, value);
		this.hint=hint;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * Returns the first entry whose key equals code, so with duplicate keys the earliest one wins.
	 * It returns null for a null or empty list, or when no key matches. The entries must be
	 * non-null.
	 */
	public static FmDictVm findFmDict(List<FmDictVm> dicts, int code)
    {
        if (dicts == null || dicts.size() <= 0)
        {
        	return null;
        }
     
        Iterator<FmDictVm> iterator = dicts.iterator();
        while (iterator.hasNext())
        {
            FmDictVm dict = iterator.next();
            if (dict.getKey() == code)
            {
            	return dict;
            }
        }
        return null;
    }
}
