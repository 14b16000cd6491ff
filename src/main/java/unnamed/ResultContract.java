/*
 * How a ResultLauncher starts its request and reads the answer. Kind 0 asks for several
 * permissions (String[] in, Map<String, Boolean> out), kind 1 for one (String in, Boolean out),
 * kind 2 starts an activity for a result (Intent in, an Instrumentation.ActivityResult out).
 */
package unnamed;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ResultContract {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    public void launch(Activity activity, int requestCode, Object input) {
        switch (kind) {
            case 0:
                activity.requestPermissions((String[]) input, requestCode);
                break;
            case 1:
                activity.requestPermissions(new String[]{(String) input}, requestCode);
                break;
            default:
                activity.startActivityForResult((Intent) input, requestCode);
                break;
        }
    }

    /**
     * A cancelled request (no results) gives an empty map, or false for a single permission.
     */
    public Object parsePermissions(String[] permissions, int[] grantResults) {
        if (kind == 1) {
            return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        Map<String, Boolean> results = new LinkedHashMap<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            results.put(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return results;
    }

    public Object parseResult(int resultCode, Intent data) {
        return new Instrumentation.ActivityResult(resultCode, data);
    }
}
