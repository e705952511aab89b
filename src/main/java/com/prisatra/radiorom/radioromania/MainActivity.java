package com.prisatra.radiorom.radioromania;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Holds the two screens in a ViewPager: page 0 lists all stations, page 1 the favourites, which
 * must not be first because FavFragment.setUserVisibleHint reads its list. The notifications of
 * both screens open this activity. It also starts LocalService, which clears the app's
 * notifications when the task is removed.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new RadioFragment() : new FavFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Radio" : "Favorite";
            }
        });

        startService(new Intent(this, LocalService.class));
    }
}
