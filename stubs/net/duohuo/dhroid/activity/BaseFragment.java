/* Stand-in for the dhroid framework (not served by any registry): the base of the app's fragments. */
package net.duohuo.dhroid.activity;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
