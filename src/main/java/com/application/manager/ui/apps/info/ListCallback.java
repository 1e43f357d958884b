/*
 * Kotlin function objects of arity one. Their two shared instances, told apart by index, both
 * ignore their argument and return Unit, and the permission flow uses them for denial and
 * rationale.
 */
package com.application.manager.ui.apps.info;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ListCallback extends Lambda implements Function1 {
    public static final ListCallback noOp = new ListCallback(0);
    public static final ListCallback failure = new ListCallback(1);
    public final int index;

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            default:
                // Any other index throws a NullPointerException.
                throw null;
        }
    }

    public ListCallback(int index) {
        super(1);
        this.index = index;
    }
}
