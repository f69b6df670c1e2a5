package com.qualelio.taoshare.app;

import android.accounts.Account;

import java.util.Comparator;

/**
 * Accounts whose type appears earlier in accountTypes sort first. An unlisted type sorts after any
 * listed one, and when neither type is listed the names decide the order.
 */
final class AccountComparator implements Comparator {
    final static String[] accountTypes = new String[]{
            "com.tencent.mm.account",
            "com.meizu.sns.sina",
            "com.tencent.mobileqq.account",
            "com.android.email"
    };

    AccountComparator() {
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        Account a = (Account) lhs;
        Account b = (Account) rhs;

        int result = 0;
        // Stops at the first listed type that only one of the accounts has; two of the same type go by name.
        for (String type : accountTypes) {
            if (type.equals(a.type)) {
                result = type.equals(b.type) ? 0 : -1;
            } else if (type.equals(b.type)) {
                result = 1;
            } else {
                result = 0;
            }
            if (result != 0) {
                break;
            }
        }

        if (result == 0) {
            result = a.name.compareTo(b.name);
        }

        return result;
    }
}
