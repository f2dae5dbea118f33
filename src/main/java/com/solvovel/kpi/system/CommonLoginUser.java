/*
 * Keeps the logged-in user's accounts per request thread. A login ID is stored with
 * addCurrentLoginID. The first getter on that thread then loads every user for that ID through
 * OrgHelper and caches the list; addCurrentLoginUser can supply the list directly instead. The
 * default user is always the list's first entry. destroy clears only the cached list, so the next
 * getter reloads it from the stored login ID.
 */
package com.solvovel.kpi.system;

import com.solvovel.kpi.system.org.OrgHelper;
import com.solvovel.kpi.system.org.vo.User;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CommonLoginUser {

    /**
     * Null means not loaded yet; each getter fills it lazily from loginIDHolder.
     */
    private static ThreadLocal<List<User>> loginUserThreadHolder = new ThreadLocal<List<User>>();

    private static ThreadLocal<String> loginIDHolder = new ThreadLocal<String>();

    public static List<String> getCurrentUserIds() {
        if (loginUserThreadHolder.get() == null) {
            loginUserThreadHolder.set(OrgHelper.findUserByLogonId(loginIDHolder.get()));
        }
        List<User> userList = loginUserThreadHolder.get();
        List<String> idList = new ArrayList<String>();

        Iterator<User> iter = userList.iterator();
        while (iter.hasNext()) {
            User user = iter.next();
            // Adding at index size appends, so the ids keep the user list's order.
            idList.add(idList.size(), user.getId());
        }
        return idList;
    }

    public static String getCurrentUserDefaultId() {
        if (loginUserThreadHolder.get() == null) {
            loginUserThreadHolder.set(OrgHelper.findUserByLogonId(loginIDHolder.get()));
        }
        // Default means index 0: with users [A, B] this returns A's id.
        return loginUserThreadHolder.get().get(0).getId();
    }

    public static String getCurrentUserDefaultUcId() {
        if (loginUserThreadHolder.get() == null) {
            loginUserThreadHolder.set(OrgHelper.findUserByLogonId(loginIDHolder.get()));
        }
        return loginUserThreadHolder.get().get(0).getUserCommInfo().getId();
    }

    public static User getCurrentDefaultUserHolder() {
        if (loginUserThreadHolder.get() == null) {
            loginUserThreadHolder.set(OrgHelper.findUserByLogonId(loginIDHolder.get()));
        }
        return loginUserThreadHolder.get().get(0);
    }

    public static List<User> getCurrentUserHolders() {
        if (loginUserThreadHolder.get() == null) {
            loginUserThreadHolder.set(OrgHelper.findUserByLogonId(loginIDHolder.get()));
        }
        return loginUserThreadHolder.get();
    }

    public static void addCurrentLoginUser(List<User> userList) {
        loginUserThreadHolder.set(userList);
    }

    public static void addCurrentLoginID(String loginID) {
        loginIDHolder.set(loginID);
    }

    public static void destroy() {
        loginUserThreadHolder.set(null);
    }

}
