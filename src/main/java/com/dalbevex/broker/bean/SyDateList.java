/*
 * An ArrayList of Date with no added behaviour, giving the list its own named, serializable type.
 */
package com.dalbevex.broker.bean;

import java.util.ArrayList;
import java.util.Date;

public class SyDateList extends ArrayList<Date> {
    /**
     * Fixes the serialized form of this subclass across rebuilds.
     */
    private static final long serialVersionUID = 6322541145653319644L;

}
