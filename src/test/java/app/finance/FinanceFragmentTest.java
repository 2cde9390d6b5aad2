package app.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.renlenia.yosoyubb.R;
import com.renlenia.yosoyubb.vistas.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class FinanceFragmentTest {

    private MainActivity main;

    @Before
    public void login() throws Exception {
        AppDriver.startHost();
        long t=System.currentTimeMillis();
        main = AppDriver.openMain("12.345.678-5", "clave123");
        System.out.println("login " + (System.currentTimeMillis()-t));
    }

    @Test
    public void financeMenuAndWelfareMenuOpenTheirScreens() {
        long t0=System.currentTimeMillis();
        Screens.openFromMore(main, 1);
        AppDriver.await("the finance menu", () -> Screens.shown(main) instanceof FinanceFragment);
        System.out.println(AppDriver.texts(main));
        System.out.println("menu " + (System.currentTimeMillis()-t0));
        Screens.tap(main, R.id.btn_bienestar, WelfareFragment.class);
        System.out.println("welfare " + (System.currentTimeMillis()-t0));
        System.out.println(AppDriver.texts(main));
        ReservationsFragment list = Screens.tap(main, R.id.btn_consulta, ReservationsFragment.class);
        long t=System.currentTimeMillis();
        Screens.awaitPage(list, 0);
        System.out.println("waited " + (System.currentTimeMillis()-t));
        ListView lv = list.requireView().findViewById(R.id.lv_reservas);
        System.out.println(lv.getCount() + " " + lv.getChildCount() + " " + lv.getHeight()+ " " + lv.isShown());
        System.out.println(backend.StubBackend.requests);
        AppDriver.await("list", () -> lv.getCount() > 0);
        System.out.println(backend.StubBackend.requests);
        AppDriver.idle();
        System.out.println(lv.getCount() + " " + lv.getChildCount() + " " + lv.getHeight()+ " " + lv.isShown());
        System.out.println(AppDriver.texts(main));
    }
}
