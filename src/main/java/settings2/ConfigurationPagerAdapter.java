package settings2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;

import base.BasePagerAdapter;

/**
 * Adaptador de ViewPager para la sección de configuración.
 * Muestra dos tabs: 'Perfil' y 'About/Configuración'.
 */
public class ConfigurationPagerAdapter extends BasePagerAdapter {

    /**
     * Constructor que recibe el FragmentManager y Lifecycle.
     * @param fm Administrador de fragmentos.
     * @param lifecycle Ciclo de vida del contenedor padre.
     */
    public ConfigurationPagerAdapter(FragmentManager fm, Lifecycle lifecycle) {
        super(fm, lifecycle);
    }

    /**
     * Devuelve el número total de tabs.
     * @return Siempre 2 tabs: Perfil y About/Configuración.
     */
    @Override
    public int getItemCount() {
        // Must match the cases in createFragment. Any count above 2 would reach its null return.
        return 2;
    }

    /**
     * Devuelve el fragmento según la posición del tab.
     * @param position Posición del tab.
     * @return Fragmento correspondiente a la posición, o null si no existe.
     */
    @Override
    public Fragment createFragment(int position) {
        // Position 0 is the profile tab and 1 the about tab. Any other position returns null.
        switch (position) {
            case 0:
                return new ProfileFragment();
            case 1:
                return new AboutFragment();
        }
        return null;
    }
}
