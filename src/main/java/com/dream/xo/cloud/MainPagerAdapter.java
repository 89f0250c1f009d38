/*
 * Supplies the main screen's pager with TitleFragment pages and takes page titles from
 * mainActivity.arr. Each fragment is created on first request from String.valueOf of its idArr
 * entry. It is then cached in a field of the activity, so later requests return that same
 * instance. The number of pages follows idArr.length.
 */
package com.dream.xo.cloud;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dream.xo.cloud.fragment.TitleFragment;

class MainPagerAdapter extends FragmentPagerAdapter {
    final MainActivity mainActivity;

    public MainPagerAdapter(MainActivity mainActivity, FragmentManager manager) {
        super(manager);
        this.mainActivity = mainActivity;
    }

    public Fragment getItem(int i) {
        Fragment fragment = null;
        // Positions 0 to 5 map in turn to the fields bf, wcf, gf, mcf, fwf and sf. Any other
        // position returns bf, so an idArr longer than six entries repeats the first page.
        switch (i) {
            case 0:
                // The null check means each field is filled once. Later calls for the position
                // hand back the cached fragment instead of a new one.
                if (mainActivity.bf == null) {
                    mainActivity.bf = TitleFragment
                            .newInstance(String.valueOf(mainActivity.idArr[0]));
                }
                fragment = mainActivity.bf;
                break;
            case 1:
                if (mainActivity.wcf == null) {
                    mainActivity.wcf = TitleFragment
                            .newInstance(String.valueOf(mainActivity.idArr[1]));
                }
                fragment = mainActivity.wcf;
                break;
            case 2:
                if (mainActivity.gf == null) {
                    mainActivity.gf = TitleFragment
                            .newInstance(String.valueOf(mainActivity.idArr[2]));
                }
                fragment = mainActivity.gf;
                break;
            case 3:
                if (mainActivity.mcf == null) {
                    mainActivity.mcf = TitleFragment
                            .newInstance(String.valueOf(mainActivity.idArr[3]));
                }
                fragment = mainActivity.mcf;
                break;
            case 4:
                if (mainActivity.fwf == null) {
                    mainActivity.fwf = TitleFragment
                            .newInstance(String.valueOf(mainActivity.idArr[4]));
                }
                fragment = mainActivity.fwf;
                break;
            case 5:
                if (mainActivity.sf == null) {
                    mainActivity.sf = TitleFragment
                            .newInstance(String.valueOf(mainActivity.idArr[5]));
                }
                fragment = mainActivity.sf;
                break;
            default:
                if (mainActivity.bf == null) {
                    mainActivity.bf = TitleFragment
                            .newInstance(String.valueOf(mainActivity.idArr[0]));
                }
                fragment = mainActivity.bf;
                break;
        }
        return fragment;
    }

    /**
     * The count comes from idArr. arr needs an entry for each page, because getPageTitle indexes
     * it directly.
     */
    public int getCount() {
        return mainActivity.idArr.length;
    }

    public CharSequence getPageTitle(int i) {
        return mainActivity.arr[i];
    }
}
