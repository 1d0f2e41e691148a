package com.prolificinteractive.materialcalendarview;

/** Stand-in for material-calendarview's CalendarMode (com.prolificinteractive): the calendar's display modes. */
public enum CalendarMode { MONTHS, WEEKS }
