/*
 * Drives the home screen and the company and news screens reached from it, under Robolectric,
 * through helpers inherited from AppTest. Each test starts the home screen for a user given by
 * first name, last name and its own phone number. It then taps views and presses back, and checks
 * which fragment screen() finds and what its views show. The counts and texts asserted are tied to
 * the data the tests run against: six tiles, five news pages, seven companies, ten news rows and
 * two branch markers. Changing that data means changing these numbers.
 */
package com.ValvaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Activities.MapActivity;
import com.ValvaTix.Fragments.AboutUsFragment;
import com.ValvaTix.Fragments.AllCompaniesFragment;
import com.ValvaTix.Fragments.CompanyFragment;
import com.ValvaTix.Fragments.ExpertsFragment;
import com.ValvaTix.Fragments.MainFragment;
import com.ValvaTix.Fragments.OurNewFragment;
import com.ValvaTix.Fragments.QuestionsFragment;
import com.ValvaTix.Fragments.ServiceItemFragment;
import com.ValvaTix.Fragments.ServiceProvidersCompaniesFragment;
import com.ValvaTix.Fragments.ServicesFragment;
import com.ValvaTix.Fragments.TPACompaniesFragment;
import com.ValvaTix.Fragments.WassataCompaniesFragment;
import com.ValvaTix.Fragments.mergedFragment;
import com.ValvaTix.SectionNews.Fragments.CurrentNewsFragment;
import com.ValvaTix.SectionNews.Fragments.NewsFragment;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends AppTest {

    /**
     * Looks only at the pages the ViewPager currently holds as child views, not at every page of
     * its adapter, and returns true on the first whose R.id.title text equals the title exactly;
     * each held page needs that view, as a page without it would throw on getText.
     */
    private static boolean pagerShows(ViewPager pager, String title) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView page = pager.getChildAt(i).findViewById(R.id.title);
            if (title.equals(page.getText().toString())) return true;
        }
        return false;
    }

    /**
     * Expects the user's first and last name joined by one space, six tiles, a news pager, a
     * company strip moved by two arrows, and two links that open the full provider and news lists.
     */
    @Test
    public void homeShowsTheUserTilesNewsAndProviders() throws IOException {
        MainActivity main = launchHome("نور", "حداد", "0913000001");
        View home = screen(main, MainFragment.class);
        assertEquals("نور حداد", text(home, R.id.my_name));
        assertEquals(6, ((RecyclerView) home.findViewById(R.id.card_recycler_view)).getAdapter().getItemCount());

        ViewPager pager = home.findViewById(R.id.pager);
        // The test waits instead of asserting at once, so the five pages and the expected headline
        // may appear only after later work on the main looper.
        waitFor(() -> pager.getAdapter().getCount() == 5);
        waitFor(() -> pagerShows(pager, "إطلاق خدمة الشكاوى الإلكترونية"));

        RecyclerView strip = home.findViewById(R.id.company_recycler_view);
        // Seven companies must not all fit on screen, since the arrows below are checked by how
        // they move the first and last visible positions.
        assertEquals(7, strip.getAdapter().getItemCount());
        LinearLayoutManager layout = (LinearLayoutManager) strip.getLayoutManager();
        int last = layout.findLastVisibleItemPosition();
        home.findViewById(R.id.next).performClick();
        // The main looper is paused, so three seconds are run off its clock to let the scroll
        // started by the arrow finish before the position is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(layout.findLastVisibleItemPosition() > last);
        // Read after the forward scroll, so the back arrow has room to move toward the start.
        int first = layout.findFirstVisibleItemPosition();
        home.findViewById(R.id.prev).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(layout.findFirstVisibleItemPosition() < first);

        home.findViewById(R.id.allcomoanies).performClick();
        screen(main, ServiceProvidersCompaniesFragment.class);
        main.onBackPressed();
        // The home fragment is looked up again through screen() after back, rather than reusing
        // the view held in home.
        screen(main, MainFragment.class).findViewById(R.id.allNews).performClick();
        screen(main, NewsFragment.class);
    }

    /**
     * The news list starts with ten rows, grows to twelve once scrolled to position 9, its last
     * row, and a refresh brings it back to ten.
     */
    @Test
    public void newsPagesRefreshesAndOpensAnItem() throws IOException {
        MainActivity main = launchHome("نور", "حداد", "0913000002");
        screen(main, MainFragment.class).findViewById(R.id.allNews).performClick();
        View news = screen(main, NewsFragment.class);
        RecyclerView list = rows(news, R.id.card_recycler_view, 10);
        list.scrollToPosition(9);
        rows(news, R.id.card_recycler_view, 12);

        ((SwipeRefreshLayout.OnRefreshListener) shown(main)).onRefresh();
        // The refresh above is called on the shown fragment cast to
        // SwipeRefreshLayout.OnRefreshListener, which runs its handler without a swipe gesture.
        rows(news, R.id.card_recycler_view, 10);

        // list is the same RecyclerView as before the refresh; its row 1 opens the detail screen,
        // which must show that item's title, date and details.
        row(list, 1).performClick();
        View item = screen(main, CurrentNewsFragment.class);
        assertEquals("تعديل تعرفة التأمين الإلزامي", text(item, R.id.title));
        assertEquals("2026-10-20", text(item, R.id.date));
        assertEquals("تبدأ التعرفة الجديدة مطلع العام القادم.", text(item, R.id.details));
    }

    @Test
    public void companiesAreSplitByTypeAndOpenTheirPages() throws IOException {
        MainActivity main = launchHome("نور", "حداد", "0913000003");
        View home = screen(main, MainFragment.class);
        row(home.findViewById(R.id.card_recycler_view), 2).findViewById(R.id.item_image).performClick();
        View all = screen(main, AllCompaniesFragment.class);
        // The companies screen holds two lists, one row in recycler_view1 and two in
        // recycler_view2; the insurer taps below use the second.
        rows(all, R.id.recycler_view1, 1);
        RecyclerView insurers = rows(all, R.id.recycler_view2, 2);

        // The tap goes to the row's item_image view, not to the row itself.
        row(insurers, 0).findViewById(R.id.item_image).performClick();
        View company = screen(main, CompanyFragment.class);
        company.findViewById(R.id.services).performClick();
        RecyclerView services = rows(screen(main, ServicesFragment.class), R.id.recycler_view, 2);
        row(services, 1).performClick();
        assertEquals("تغطية طبية للأفراد والمجموعات.", text(screen(main, ServiceItemFragment.class), R.id.about_us));

        // Two back presses leave the service item and then the services list, landing on the
        // company screen again.
        main.onBackPressed();
        main.onBackPressed();
        screen(main, CompanyFragment.class).findViewById(R.id.about_us).performClick();
        View about = screen(main, AboutUsFragment.class);
        // The about, news and questions screens each show their text in a view with id about_us,
        // and each is checked by waiting, as the text may arrive after the screen.
        waitFor(() -> text(about, R.id.about_us).equals("مؤسسة عامة تقدم جميع أنواع التأمين."));
        main.onBackPressed();
        screen(main, CompanyFragment.class).findViewById(R.id.OurNew).performClick();
        View ourNew = screen(main, OurNewFragment.class);
        waitFor(() -> text(ourNew, R.id.about_us).equals("إطلاق بوليصة سفر جديدة."));
        main.onBackPressed();
        screen(main, CompanyFragment.class).findViewById(R.id.questions).performClick();
        View questions = screen(main, QuestionsFragment.class);
        waitFor(() -> text(questions, R.id.about_us).equals("كيف أجدد بوليصتي؟ من أي فرع."));
        main.onBackPressed();

        screen(main, CompanyFragment.class).findViewById(R.id.positions).performClick();
        // The branches tile starts MapActivity instead of a fragment; Robolectric records the
        // intent rather than starting it, so the test builds the activity itself from that intent.
        Intent positions = shadowOf(main).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), positions.getComponent().getClassName());
        assertEquals("11", positions.getStringExtra("Company"));
        MapActivity map = Robolectric.buildActivity(MapActivity.class, positions).setup().get();
        // Markers are the child views of the first child of R.id.map, two here, each a TextView
        // with the branch name and its coordinates in parentheses.
        ViewGroup markers = (ViewGroup) ((ViewGroup) map.findViewById(R.id.map)).getChildAt(0);
        waitFor(() -> markers.getChildCount() == 2);
        assertEquals("فرع دمشق (33.5138, 36.2765)", ((TextView) markers.getChildAt(0)).getText().toString());

        // A company with no branches, given by the extra "21", must lead to a toast and leave the
        // marker layer empty.
        MapActivity none = Robolectric.buildActivity(MapActivity.class, new Intent().putExtra("Company", "21")).setup().get();
        waitFor(() -> "لا يوجد مراكز لهذه الشركة".equals(lastToast()));
        assertEquals(0, ((ViewGroup) ((ViewGroup) none.findViewById(R.id.map)).getChildAt(0)).getChildCount());
    }

    /**
     * Four rounds each open a company from tile 2 through the first insurer, tap one company tile
     * and rotate with that screen on the stack; then a news item is opened and rotated too.
     */
    @Test
    public void companyAndNewsScreensOnTheStackSurviveARotation() throws IOException {
        MainActivity main = launchHome("نور", "حداد", "0913000005");
        int[] tiles = {R.id.services, R.id.about_us, R.id.OurNew, R.id.questions};
        List<Class<? extends Fragment>> screens = Arrays.asList(ServiceItemFragment.class, AboutUsFragment.class, OurNewFragment.class, QuestionsFragment.class);
        for (int i = 0; i < tiles.length; i++) {
            openTile(main, 2);
            row(rows(screen(main, AllCompaniesFragment.class), R.id.recycler_view2, 2), 0).findViewById(R.id.item_image).performClick();
            screen(main, CompanyFragment.class).findViewById(tiles[i]).performClick();
            // Round 0 is the services tile, which shows a list first, so one more tap on service 1
            // is needed to reach ServiceItemFragment.
            if (i == 0) row(rows(screen(main, ServicesFragment.class), R.id.recycler_view, 2), 1).performClick();
            screen(main, screens.get(i));
            // The returned activity replaces main, since the next round must tap views of the
            // recreated activity.
            main = rotate();
        }
        screen(main, MainFragment.class).findViewById(R.id.allNews).performClick();
        row(rows(screen(main, NewsFragment.class), R.id.card_recycler_view, 10), 1).performClick();
        screen(main, CurrentNewsFragment.class);
        // The result is not needed: the test passes once recreating with the news item on the
        // stack runs without throwing.
        rotate();
    }

    @Test
    public void providerCategoriesOpenTheirLists() throws IOException {
        MainActivity main = launchHome("نور", "حداد", "0913000004");
        screen(main, MainFragment.class).findViewById(R.id.allcomoanies).performClick();
        // Seven provider categories are expected; rows 0, 1 and 2 each open a different list
        // screen below.
        RecyclerView categories = rows(screen(main, ServiceProvidersCompaniesFragment.class), R.id.recycler_view2, 7);

        row(categories, 0).performClick();
        rows(screen(main, WassataCompaniesFragment.class), R.id.recycler_view2, 1);
        main.onBackPressed();

        row(rows(screen(main, ServiceProvidersCompaniesFragment.class), R.id.recycler_view2, 7), 1).performClick();
        RecyclerView tpa = rows(screen(main, TPACompaniesFragment.class), R.id.recycler_view2, 2);
        // The second TPA company's image opens its about screen; the two back presses return
        // through the TPA list to the categories.
        row(tpa, 1).findViewById(R.id.item_image).performClick();
        View about = screen(main, AboutUsFragment.class);
        waitFor(() -> text(about, R.id.about_us).equals("شركة إدارة نفقات طبية بشبكة واسعة من الأطباء."));
        main.onBackPressed();
        main.onBackPressed();

        row(rows(screen(main, ServiceProvidersCompaniesFragment.class), R.id.recycler_view2, 7), 2).performClick();
        // Category 2 opens a screen whose wklaa view leads to the experts list.
        screen(main, mergedFragment.class).findViewById(R.id.wklaa).performClick();
        RecyclerView agents = (RecyclerView) screen(main, ExpertsFragment.class).findViewById(R.id.card_recycler_view);
        View agent = row(agents, 0);
        assertEquals("الاسم 91", text(agent, R.id.name));
        assertEquals("الموكل : مؤسسة عامة ", text(agent, R.id.assist));
        // Each agent row starts with its branches hidden, and taps on linNotificationItem switch
        // the container between VISIBLE and GONE.
        assertEquals(View.GONE, agent.findViewById(R.id.branches).getVisibility());
        agent.findViewById(R.id.linNotificationItem).performClick();
        assertEquals(View.VISIBLE, agent.findViewById(R.id.container).getVisibility());
        agent.findViewById(R.id.linNotificationItem).performClick();
        assertEquals(View.GONE, agent.findViewById(R.id.container).getVisibility());
    }
}
