/*
 * A back stack of changes, registered with an activity's back dispatcher. Pending entries are
 * applied and pushed by execPendingActions; back pops and undoes the top entry (BackHandler kind
 * 0). Its callback is enabled only while the stack holds entries.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class FragmentStackManager {
    public final BackOperation backCallback = new BackOperation(0, this);
    public final ArrayList<BackStackEntry> pendingActions = new ArrayList<>();
    public final ArrayList<BackStackEntry> backStack = new ArrayList<>();
    public final ArrayList<BackStackEntry> tmpRecords = new ArrayList<>();
    public final ArrayList<Boolean> tmpIsPop = new ArrayList<>();
    public final Store store = new Store();
    public final BaseActivity backDispatcherOwner;
    public boolean executingActions;

    public FragmentStackManager(BaseActivity backDispatcherOwner) {
        this.backDispatcherOwner = backDispatcherOwner;
        backDispatcherOwner.getBackDispatcher().register(backCallback, backDispatcherOwner);
    }

    /**
     * Applies and pushes the pending entries, then refreshes the back callback.
     */
    public void execPendingActions(boolean allowStateLoss) {
        ensureExecReady(allowStateLoss);
        if (!pendingActions.isEmpty()) {
            for (BackStackEntry entry : pendingActions) {
                tmpRecords.add(entry);
                tmpIsPop.add(Boolean.FALSE);
            }
            pendingActions.clear();
            executingActions = true;
            try {
                executeOps(tmpRecords, tmpIsPop);
            } finally {
                cleanupExec();
            }
        }
        updateBackCallbackEnabled();
    }

    public void ensureExecReady(boolean allowStateLoss) {
        if (executingActions) {
            throw new IllegalStateException("FragmentStackManager is already executing transactions");
        }
    }

    /**
     * Undoes popped records and applies pushed ones; the active map keeps the applied entries by
     * name and null for popped ones.
     */
    public void executeOps(ArrayList records, ArrayList isPop) {
        for (int i = 0; i < records.size(); i++) {
            BackStackEntry entry = (BackStackEntry) records.get(i);
            if ((Boolean) isPop.get(i)) {
                entry.undo.run();
                store.active.put(entry.name, null);
            } else {
                entry.apply.run();
                backStack.add(entry);
                store.active.put(entry.name, entry);
            }
        }
    }

    public void cleanupExec() {
        executingActions = false;
        tmpRecords.clear();
        tmpIsPop.clear();
    }

    public void updateBackCallbackEnabled() {
        backCallback.setEnabled(!backStack.isEmpty());
    }

    /**
     * The entries currently applied, by name.
     */
    public static final class Store {
        public final HashMap<String, BackStackEntry> active = new HashMap<>();
    }
}
