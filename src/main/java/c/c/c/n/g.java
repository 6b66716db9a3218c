package c.c.c.n;

import com.google.android.gms.tasks.Task;
import com.google.firebase.installations.InstallationTokenResult;

public interface g {
    Task<InstallationTokenResult> a(boolean forceLoad);

    Task<String> u();
}
