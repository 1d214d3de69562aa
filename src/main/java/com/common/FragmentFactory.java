/*
 * Maps string ids to new fragment instances for BaseFragment.showFragment, which also uses the id
 * as the fragment's transaction tag. Each call builds a fresh fragment with no arguments, and the
 * caller sets any Bundle afterwards. Any id not in the chain, including null, yields a plain empty
 * Fragment rather than null or an exception.
 */
package com.common;

import android.support.v4.app.Fragment;

import com.activity.aircon.miband.BandAddFragment;
import com.activity.aircon.miband.BandControlFragment;
import com.activity.aircon.miband.BandManageFragment;
import com.activity.aircon.miband.BandNoFragment;
import com.activity.aircon.sleepcurve.AddSleepCurveFragment;
import com.activity.aircon.sleepcurve.EditSleepCurveFragment;
import com.activity.aircon.sleepcurve.SleepCurveListFragment;
import com.activity.aircon.timer.EditTimerFragment;
import com.activity.aircon.timer.TimerListFragment;
import com.activity.aircon.upgrade.FirmwareQueryFragment;
import com.activity.aircon.upgrade.FirmwareUpgradeFragment;
import com.activity.aircon.upgrade.FirmwareVersionFragment;
import com.activity.aoux.AuxInfoFragment;
import com.activity.aoux.ChooseDeviceFragment;
import com.activity.aoux.account.AccountInfoFragment;
import com.activity.aoux.account.AccountLoginFragment;
import com.activity.aoux.account.AccountRegisterFragment;
import com.activity.aoux.guide.AuxGuideFailedFragment;
import com.activity.aoux.guide.AuxGuideFragment;
import com.activity.main.AuxMainFragment;

public class FragmentFactory {

    /**
     * Ids are matched by exact string equality and must stay distinct, since a duplicate value
     * would always resolve to whichever branch comes first in createFragment.
     */
    public static final String FRAGMENT_BAND_NO = "fragment.band.no";
    public static final String FRAGMENT_BAND_ADD = "fragment.band.add";
    public static final String FRAGMENT_BAND_CONTROL = "fragment.band.control";
    public static final String FRAGMENT_BAND_MANAGE = "fragment.band.manage";

    /**
     * This value, not the constant name, is stored as AccountInfoFragment's tag, so lookups
     * through getFragmentByTag must use the constant.
     */
    public static final String FRAGMENT_ACCOUNT_INFO = "fragment.account.logout";
    public static final String FRAGMENT_ACCOUNT_LOGIN = "fragment.account.login";
    public static final String FRAGMENT_ACCOUNT_REGISTER = "fragment.account.register";

    public static final String FRAGMENT_AUX_MAIN = "fragment.aux.main";
    public static final String FRAGMENT_AUX_GUIDE = "fragment.aux.guide";
    public static final String FRAGMENT_AUX_GUIDE_FAILED = "fragment.aux.guide.failed";
    public static final String FRAGMENT_AUX_INFO = "fragment.aux.info";

    public static final String FRAGMENT_FIRMWARE_QUERY = "fragment.firmware.query";
    public static final String FRAGMENT_FIRMWARE_VERSION = "fragment.firmware.version";
    public static final String FRAGMENT_FIRMWARE_UPGRADE = "fragment.firmware.upgrade";

    public static final String FRAGMENT_SLEEP_CURVE_LIST = "fragment.sleepcurve.list";
    public static final String FRAGMENT_SLEEP_CURVE_ADD = "fragment.sleepcurve.add";
    public static final String FRAGMENT_SLEEP_CURVE_EDIT = "fragment.sleepcurve.edit";

    public static final String FRAGMENT_TIMER_LIST = "fragment.timer.list";
    public static final String FRAGMENT_EDIT_TIMER = "fragment.edit.timer";
    public static final String FRAGMENT_CHOOSE_DEVICE = "fragment.choose.device";

    /**
     * Create a fragment based on fragment id
     */
    public static Fragment createFragment(String fragmentId) {
        // Each test puts the constant first, so a null fragmentId fails every equals call and
        // reaches the final else instead of throwing. For example, "fragment.sleepcurve.edit"
        // fails fourteen tests and matches on the fifteenth, returning an EditSleepCurveFragment.
        // Adding a screen needs both a new id constant and a branch here.
        if (FRAGMENT_BAND_NO.equals(fragmentId)) {
            return new BandNoFragment();
        } else if (FRAGMENT_BAND_ADD.equals(fragmentId)) {
            return new BandAddFragment();
        } else if (FRAGMENT_BAND_CONTROL.equals(fragmentId)) {
            return new BandControlFragment();
        } else if (FRAGMENT_BAND_MANAGE.equals(fragmentId)) {
            return new BandManageFragment();
        } else if (FRAGMENT_ACCOUNT_INFO.equals(fragmentId)) {
            return new AccountInfoFragment();
        } else if (FRAGMENT_AUX_MAIN.equals(fragmentId)) {
            return new AuxMainFragment();
        } else if (FRAGMENT_AUX_GUIDE.equals(fragmentId)) {
            return new AuxGuideFragment();
        } else if (FRAGMENT_AUX_GUIDE_FAILED.equals(fragmentId)) {
            return new AuxGuideFailedFragment();
        } else if (FRAGMENT_FIRMWARE_QUERY.equals(fragmentId)) {
            return new FirmwareQueryFragment();
        } else if (FRAGMENT_FIRMWARE_VERSION.equals(fragmentId)) {
            return new FirmwareVersionFragment();
        } else if (FRAGMENT_FIRMWARE_UPGRADE.equals(fragmentId)) {
            return new FirmwareUpgradeFragment();
        } else if (FRAGMENT_AUX_INFO.equals(fragmentId)) {
            return new AuxInfoFragment();
        } else if (FRAGMENT_SLEEP_CURVE_LIST.equals(fragmentId)) {
            return new SleepCurveListFragment();
        } else if (FRAGMENT_SLEEP_CURVE_ADD.equals(fragmentId)) {
            return new AddSleepCurveFragment();
        } else if (FRAGMENT_SLEEP_CURVE_EDIT.equals(fragmentId)) {
            return new EditSleepCurveFragment();
        } else if (FRAGMENT_CHOOSE_DEVICE.equals(fragmentId)) {
            return new ChooseDeviceFragment();
        } else if (FRAGMENT_TIMER_LIST.equals(fragmentId)) {
            return new TimerListFragment();
        } else if (FRAGMENT_EDIT_TIMER.equals(fragmentId)) {
            return new EditTimerFragment();
        } else if (FRAGMENT_ACCOUNT_LOGIN.equals(fragmentId)) {
            return new AccountLoginFragment();
        } else if (FRAGMENT_ACCOUNT_REGISTER.equals(fragmentId)) {
            return new AccountRegisterFragment();
        } else {
            // Fallback for unknown ids: the transaction still replaces the container, but with an
            // empty Fragment, so a mistyped or unmapped id shows a blank area rather than failing
            // or logging.
            return new Fragment();
        }
    }

}
