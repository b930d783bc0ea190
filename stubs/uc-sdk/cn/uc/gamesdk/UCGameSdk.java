/* Stand-in for UC's game SDK (a sign-in and billing service no registry serves): only what UCSDK calls. */
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Answers each call through the registered receivers' @Subscribe(event = N) methods on the main
 * thread: 1/2 init, 4 login, 8 pay left unpaid (always), 15/16 exit confirmed or cancelled.
 */
public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    /** A network init takes a while; a game may call login before it is done. */
    static final long INIT_DELAY_MS = 500;
    private static final String[] ROLE_KEYS = { "roleId", "roleName", "roleLevel", "roleCTime", "zoneId", "zoneName" };
    private static final UCGameSdk INSTANCE = new UCGameSdk();
    private final Set<SDKEventReceiver> receivers = new LinkedHashSet<>();

    public static UCGameSdk defaultSdk() {
        return INSTANCE;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        ParamInfo game = (ParamInfo) params.get("gameParams");
        if (game == null || game.getGameId() <= 0) {
            post(0, 2, "the game id is not positive");
            return;
        }
        Log.i(TAG, "initSdk game " + game.getGameId() + " " + game.getOrientation());
        post(INIT_DELAY_MS, 1);
    }

    public void login(Activity activity, SDKParams params) {
        // Answers with a fresh random UUID as the token and shows no sign-in screen, whereas UC's
        // SDK has the player sign in before it answers, so each login here succeeds at once with a
        // different token.
        post(0, 4, UUID.randomUUID().toString());
    }

    public void pay(Activity activity, final SDKParams params) {
        Log.i(TAG, "pay " + params);
        // The dialog offers only Close, so no pay here can succeed, whereas UC's billing screen
        // lets the player complete a paid order.
        new AlertDialog.Builder(activity)
                .setTitle("UC pay")
                .setMessage("amount: " + params.get("amount") + "\ncpOrderId: " + params.get("cpOrderId"))
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(0, 8, new OrderInfo());
                    }
                })
                .show();
    }

    public void exit(Activity activity, SDKParams params) {
        new AlertDialog.Builder(activity)
                .setTitle("Exit the game?")
                .setCancelable(false)
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(0, 15);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        post(0, 16);
                    }
                })
                .show();
    }

    public void submitRoleData(Activity activity, SDKParams params) {
        for (String key : ROLE_KEYS) {
            if (!params.containsKey(key)) {
                throw new IllegalArgumentException("role data lacks " + key);
            }
        }
        Log.i(TAG, "submitRoleData " + params);
    }

    /** Calls every receiver method subscribed to the event, with the argument when it takes one. */
    private void post(long delayMs, final int event, final Object... arg) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                for (SDKEventReceiver receiver : receivers.toArray(new SDKEventReceiver[0])) {
                    for (Method m : receiver.getClass().getDeclaredMethods()) {
                        Subscribe s = m.getAnnotation(Subscribe.class);
                        if (s == null || s.event() != event) {
                            continue;
                        }
                        try {
                            m.setAccessible(true);
                            m.invoke(receiver, m.getParameterCount() == 0 ? new Object[0] : arg);
                        } catch (ReflectiveOperationException e) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }, delayMs);
    }
}
