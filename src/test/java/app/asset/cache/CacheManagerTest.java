/*
 * Checks that the asset cache keeps its journals and files across instances and evicts a file when
 * its last ad goes. A first CacheManager stores a 20000-byte file and records an ad and an asset
 * entry that points at it. A second CacheManager built on a new AssetFileStore reads both back
 * from disk. Removing the ad then deletes the file, and a third instance confirms that the asset
 * is no longer marked complete. Suspend functions are called from Java through await, which runs
 * each one inside runBlocking.
 */
package app.asset.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import app.cache.media.ClientErrorType;
import app.cache.media.Journal;
import app.cache.media.WebUtils;
import com.draratix.android.sdk.analytics.ClientErrorControllerIf;
import com.draratix.android.sdk.api.data.AdCacheEntity;
import com.draratix.android.sdk.api.data.AssetCacheEntity;
import com.draratix.android.sdk.assert_.ThreadAssert;
import com.draratix.android.sdk.network.DefaultNetworkController;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {
    /**
     * Only the URL string matters here: the bytes are put into the store directly and the URL is
     * never fetched in this test.
     */
    private static final String URL = "http://127.0.0.1:8080/video.mp4";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> clientErrors = new ArrayList<>();
    /**
     * Any client error the cache reports is recorded, and the test requires the list to stay
     * empty.
     */
    private final ClientErrorControllerIf errors = (ClientErrorType type, String message, int severity) -> clientErrors.add(message);

    @Test
    public void storesListsAndEvictsAssetsAndKeepsJournalsAcrossInstances() throws Exception {
        AssetFileStore store = new AssetFileStore(app);
        CacheManager cache = newCache(store);
        // The first load runs before anything is stored, so the journals start from whatever is on
        // disk.
        await((s, c) -> cache.loadCacheFromDisk(c));

        // The store is keyed by the MD5 of the URL; the test expects the cache to find the asset's
        // file under this same key when it evicts.
        String key = WebUtils.INSTANCE.md5(URL);
        byte[] video = new byte[20000];
        // put returns true once the whole stream has been written under the key.
        assertTrue(await((s, c) -> store.put(key, new ByteArrayInputStream(video), c)));
        assertTrue(await((s, c) -> store.contains(key, c)));
        assertEquals(20000L, (long) await((s, c) -> store.getSize(key, c)));
        String path = await((s, c) -> store.getFilePath(key, app, c));
        // The path points at a real file of the full 20000 bytes, which is used later to prove
        // deletion.
        assertEquals(20000L, new File(path).length());

        AdCacheEntity ad = cache.getOrCreateAdEntry("ad-1");
        // The ad's media URL ties it to the asset, and the reopened cache must report the same
        // URL.
        ad.updateFromJson("{\"mediaAssetURL\": \"" + URL + "\"}");
        await((s, c) -> cache.putAd("ad-1", ad, c));
        AssetCacheEntity asset = cache.getOrCreateAssetEntry(URL);
        asset.setCacheComplete(true);
        asset.setLength(20000L);
        // Listing ad-1 among the ads that preload this asset is what makes removing ad-1 evict the
        // file.
        asset.getAdsToPreloadIdSet().add("ad-1");
        await((s, c) -> cache.putAsset(URL, asset, c));
        // Closing the store lets the next instance reopen the same files.
        store.close();

        // A new instance reads the journals and the stored files back.
        AssetFileStore reopenedStore = new AssetFileStore(app);
        CacheManager reopened = newCache(reopenedStore);
        await((s, c) -> reopened.loadCacheFromDisk(c));
        AssetCacheEntity restored = reopened.getOrCreateAssetEntry(URL);
        assertTrue(restored.getCacheComplete());
        assertEquals(20000L, restored.getLength());
        assertTrue(restored.getAdsToPreloadIdSet().contains("ad-1"));
        assertTrue(await((s, c) -> reopenedStore.contains(key, c)));
        assertEquals(URL, reopened.getAdCacheMap().get("ad-1").getMediaAssetURL());

        // Removing the last ad that preloads the asset evicts its file.
        await((s, c) -> reopened.new AdRemover("ad-1").remove(c));
        assertFalse(await((s, c) -> reopenedStore.contains(key, c)));
        assertFalse(new File(path).exists());
        // A third fresh instance reads the journals again, showing the asset's completion was
        // cleared on disk and not only in memory.
        assertFalse(newCacheLoaded().getOrCreateAssetEntry(URL).getCacheComplete());
        assertTrue(clientErrors.isEmpty());
    }

    private CacheManager newCacheLoaded() throws Exception {
        CacheManager cache = newCache(new AssetFileStore(app));
        await((s, c) -> cache.loadCacheFromDisk(c));
        return cache;
    }

    /**
     * Every instance gets the same journal names, so each one reads what the previous one wrote.
     */
    private CacheManager newCache(AssetFileStore store) {
        return new CacheManager(errors, app, new DefaultNetworkController(null), store,
                new Journal("test_ads", errors), new Journal("test_assets", errors),
                CoroutineScopeKt.MainScope(), new ThreadAssert(false), SupervisorKt.SupervisorJob(null));
    }

    @SuppressWarnings("unchecked")
    static <T> T await(Function2<CoroutineScope, Continuation<? super T>, Object> block) throws InterruptedException {
        // The Java lambda receives the continuation and passes it to the suspend function; the raw
        // cast lets it stand in for the suspend block that runBlocking expects.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (Function2) block);
    }
}
