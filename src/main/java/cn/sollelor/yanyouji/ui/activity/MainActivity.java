/*
 * The main screen swaps between the home page and the group page inside one container. Each page
 * is added the first time it is shown and only hidden and shown after that, so a page keeps its
 * state between switches. The bottom bar's icons are filled for the page in view.
 */
package cn.sollelor.yanyouji.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import cn.sollelor.yanyouji.R;

import app.stats.GroupListFragment;
import app.stats.HomeFragment;
import app.ui.listener.MainMenuClickListener;

import util.ViewUtils;

/**
 * The main screen: the home page and the group page under a bottom navigation whose middle button
 * opens the add popup.
 */
public class MainActivity extends AppCompatActivity {
    public Fragment homePage = new HomeFragment();
    public Fragment groupPage = new GroupListFragment();
    public Fragment currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewUtils.setupWindow(this);

        findViewById(R.id.BottomNavigationHome).setOnClickListener(new MainMenuClickListener(this, 0));
        findViewById(R.id.BottomNavigationMe).setOnClickListener(new MainMenuClickListener(this, 1));
        findViewById(R.id.BottomNavigationAdd).setOnClickListener(new MainMenuClickListener(this, 2));
        // currentPage is still null here, so nothing is hidden and the home page is added.
        switchTo(homePage);
    }

    /**
     * Hides the current page and shows the given one, adding it the first time. Switching to the
     * page already in view hides and shows it in the same transaction.
     */
    public void switchTo(Fragment page) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentPage != null) {
            transaction.hide(currentPage);
        }
        if (page.isAdded()) {
            transaction.show(page);
        } else {
            transaction.add(R.id.main_nav_fragment, page);
        }
        // commitNow applies the change at once, so isAdded is already true on the next switch and
        // the page is not added a second time.
        transaction.commitNow();
        currentPage = page;
        ((ImageView) findViewById(R.id.BottomNavigationHomeIcon)).setImageResource(
                page == homePage ? R.drawable.ic_nav_home_fill : R.drawable.ic_nav_home);
        ((ImageView) findViewById(R.id.BottomNavigationMeIcon)).setImageResource(
                page == groupPage ? R.drawable.ic_nav_me_fill : R.drawable.ic_nav_me);
    }
}
