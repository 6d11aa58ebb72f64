// Stand-in for the outside library com.missmess.calendarview (enum EventType): kinds of day events.
package com.missmess.calendarview.model;

public enum EventType {
	EAT
}
