/*
 * Stand-in for PayU's UPI SDK: the one release Maven Central serves (in.payu:upisdk 1.5.3) has
 * another API and its own PostDataGenerate. It holds just what PostDataGenerate calls, written
 * from its use there; see README.md.
 */
package com.payu.upisdk.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class UpiConstant {
    private UpiConstant() {
    }

    /**
     * The payment modes a post body can be built for: those PostDataGenerate has a case for, and
     * those its error message names, which have none.
     */
    public static final Set<String> PG_SET = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
            "upi", "TEZ", "INTENT", "PPINTENT", "SAMPAY", "CC", "EMI", "CASH", "NB", "PAYU_MONEY")));

    /** The payment params checked and put in the body, in this order. */
    public static final String[] PAYMENT_PARAMS_ARRAY = {"key", "amount", "productinfo", "firstname", "email",
            "txnid", "surl", "furl", "udf1", "udf2", "udf3", "udf4", "udf5", "hash"};
}
