/*
 * getFragment and getService build the routed object straight from ARouter. Every
 * navigationFragment overload ends in navigate, which adds the route's class to the controller's
 * live graph the first time and then navigates by the id derived from the route. navigationUp with
 * a route pops back past that destination and opens it again.
 */
package com.app.bimo.base.util;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Navigation by ARouter route inside MainActivity's NavHost: a route becomes a fragment
 * destination with id route.hashCode() and label route, added to the graph when first used.
 */
public class ARUtil {

    public static Fragment getFragment(String route) {
        // Only routes of type FRAGMENT work here; a provider route returns a non-Fragment, and the
        // cast throws ClassCastException.
        return (Fragment) ARouter.getInstance().build(route).navigation();
    }

    public static Object getService(String route) {
        return ARouter.getInstance().build(route).navigation();
    }

    public static void navigationFragment(String route, View view) {
        navigationFragment(route, view, new Bundle());
    }

    public static void navigationFragment(String route, View view, Bundle bundle) {
        navigationFragment(route, view, bundle, null);
    }

    public static void navigationFragment(String route, View view, Bundle bundle, NavOptions.Builder options) {
        navigate(Navigation.findNavController(view), route, bundle, options);
    }

    public static void navigationUp(View view) {
        Navigation.findNavController(view).navigateUp();
    }

    /** Goes back to route and opens it again with bundle as its arguments. */
    public static void navigationUp(View view, Bundle bundle, String route) {
        NavController controller = Navigation.findNavController(view);
        // inclusive true removes the route's own entry as well, so the navigate below stacks a
        // fresh copy with the new bundle; if the route is not on the back stack, nothing is
        // popped.
        controller.popBackStack(route.hashCode(), true);
        navigate(controller, route, bundle, null);
    }

    private static void navigate(NavController controller, String route, Bundle bundle, NavOptions.Builder options) {
        NavGraph graph = controller.getGraph();
        // The id depends only on the route, so later calls for the same route find the node added
        // on the first call.
        int id = route.hashCode();
        if (graph.findNode(id) == null) {
            Postcard postcard = ARouter.getInstance().build(route);
            // completion looks the path up in the registered route table and fills in the
            // destination class; an unregistered path makes ARouter throw instead.
            LogisticsCenter.completion(postcard);
            FragmentNavigator navigator = controller.getNavigatorProvider().getNavigator(FragmentNavigator.class);
            FragmentNavigator.Destination destination = navigator.createDestination();
            destination.setId(id);
            destination.setClassName(postcard.getDestination().getName());
            destination.setLabel(route);
            graph.addDestination(destination);
        }
        // A null bundle becomes an empty one, and null options navigate with the controller's
        // defaults.
        controller.navigate(id, bundle != null ? bundle : new Bundle(), options != null ? options.build() : null);
    }
}
