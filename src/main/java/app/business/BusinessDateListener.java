package app.business;

import g.i.a.n_2;

/**
 * Keeps the owning fragment for the calendar's date-change listener.
 */
public class BusinessDateListener implements n_2
{
    public final BusinessFragment fragment;
    public BusinessDateListener(BusinessFragment f)
    {
        this.fragment = f;
    }
}
