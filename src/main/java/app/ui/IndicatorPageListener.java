/*
 * Keeps a DotIndicator's dots in step with a ViewPager: the selected page's dot gets the selected
 * drawable and every other dot gets the normal one.
 */
package app.ui;

import androidx.viewpager.widget.ViewPager;

public class IndicatorPageListener implements ViewPager.OnPageChangeListener {

    public final DotIndicator indicator;

    public IndicatorPageListener(DotIndicator indicator)
    {
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    /**
     * Needs indicator.dots to be set. A page index past its length leaves every dot normal.
     */
    @Override
    public void onPageSelected(int i) {

        // Highlight the dot of the selected page
        for(int j = 0; j < indicator.dots.length; j++)
        {
            if(i != j) {
                indicator.dots[j].setBackgroundResource(indicator.normalDot);
            }
            else {
                indicator.dots[j].setBackgroundResource(indicator.selectedDot);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
