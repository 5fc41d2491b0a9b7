package app.story;

import androidx.fragment.app.Fragment;

/**
 * The regional news window of the front page: a pager of the regions' pages.
 */
public class BulaWindowFragment extends Fragment {
}
