/*
 * Groups static one-line helpers that join strings, numbers, exceptions and class names into
 * StringBuilder or String values. The results go to Android Log, SDK loggers, a StringBuffer, a
 * PrintStream or a list, or are registered as algorithm names on a Spongy Castle
 * ConfigurableProvider. The class holds no fields, so the methods share no state, and any builder
 * a caller passes in keeps the changes made to it. Several methods append into the caller's
 * builder, hand the text on, then return a fresh StringBuilder, so one message or key can be
 * chained after another. A few others do small arithmetic, read ASN.1 values, or build objects by
 * reflection.
 */
package util.text.builders;

import android.animation.AnimatorSet;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.adcolony.sdk.a0;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzcgs;
import com.google.firebase.crashlytics.internal.Logger;
import com.inmobi.media.fv;
import com.inmobi.media.gv;
import com.ironsource.mediationsdk.logger.IronLog;
import com.mbridge.msdk.foundation.tools.q;
import com.ogury.analytics.IIIIIIIIlIIl;
import com.ogury.analytics.IIIIllllllll;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.video.vast.parser.ParseError;

import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Constructor;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.spongycastle.asn1.ASN1EncodableVector;
import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1OctetString;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.asn1.ASN1TaggedObject;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.crypto.CipherParameters;
import org.spongycastle.jcajce.provider.config.ConfigurableProvider;
import org.spongycastle.math.ec.ECFieldElement;
import org.spongycastle.pqc.crypto.xmss.DefaultXMSSMTOid;
import org.spongycastle.util.Arrays;

import pch.apps.pchslots.persistence.dao.base.DaoErrorsKt;
import pch.apps.pchslots.persistence.dao.tournament.exception.RxTournamentRequestFailure;
import pch.apps.pchslots.persistence.disk.app_pref.AppPref;

public class MessageBuilders {
    /**
     * String concatenation turns a null oid into the text null rather than throwing; prefix "a",
     * oid 1.2.3 and suffix "b" give "a1.2.3b".
     */
    public static String concatWithOid(String prefix, ASN1ObjectIdentifier oid, String suffix) {
        return prefix + oid + suffix;
    }

    public static a0.a_2 adConfigWithTwo(String appId, String token) {
        // The second a(...) is called on whatever the first returns, which keeps the order appId,
        // then token.
        return new a0.a_2().a(appId).a(token);
    }

    public static void logWarning(String msg, int errorCode, String tag) {
        // errorCode is appended straight after msg with no separator, so msg "code=" and 42 log
        // "code=42" at warning level under tag.
        Log.w(tag, msg + errorCode);
    }

    public static a0.a_2 adConfigFor(String adId) {
        return new a0.a_2().a(adId);
    }

    /**
     * The provider key is the builder's earlier text plus the oid; builder "Alg.Alias.Signature."
     * and oid 1.2.840 register "Alg.Alias.Signature.1.2.840" for algorithm. The passed builder
     * keeps the oid, and a new builder holding only suffix is returned for the next key.
     */
    public static StringBuilder registerOidWithSuffix(StringBuilder builder, ASN1ObjectIdentifier oid, ConfigurableProvider provider, String algorithm, String suffix) {
        builder.append(oid);
        provider.addAlgorithm(builder.toString(), algorithm);
        return new StringBuilder().append(suffix);
    }

    /**
     * Appends in argument order: int, String, int, String. Nothing is returned, so the caller
     * reads the builder afterwards.
     */
    public static void appendMixedValues(StringBuilder sb, int val, String prefix, int val2, String suffix) {
        sb.append(val);
        sb.append(prefix);
        sb.append(val2);
        sb.append(suffix);
    }

    /**
     * Here algorithm is the key and the built text is the value, the reverse of
     * registerOidWithSuffix; part1 "org.x." and part2 "Sig" map algorithm to "org.x.Sig".
     */
    public static void addAlgorithmFromBuilder(StringBuilder builder, String part1, String part2, ConfigurableProvider provider, String algorithm) {
        builder.append(part1);
        builder.append(part2);
        provider.addAlgorithm(algorithm, builder.toString());
    }

    public static String appendBooleanString(StringBuilder builder, boolean condition, String msg) {
        // A boolean appends as true or false, so false and " ok" add "false ok" after any existing
        // text.
        builder.append(condition);
        builder.append(msg);
        return builder.toString();
    }

    public static StringBuilder appendToBufferAndNewTwo(StringBuilder sb, String a, String b, StringBuffer buffer, String c) {
        sb.append(a);
        sb.append(b);
        // The whole builder, including anything it held before, is copied into buffer. sb is not
        // cleared, and a new builder starting with c is returned.
        buffer.append(sb.toString());
        return new StringBuilder().append(c);
    }

    public static StringBuilder printBuilder(StringBuilder sb, String msg, String str, PrintStream ps) {
        sb.append(msg);
        sb.append(str);
        // print adds no line break. The returned builder is empty and unrelated to sb, which still
        // holds its text.
        ps.print(sb.toString());
        return new StringBuilder();
    }

    public static void appendStringCharString(StringBuilder builder, String prefix, char chr, String suffix) {
        builder.append(prefix);
        builder.append(chr);
        builder.append(suffix);
    }

    public static String substringAfterIndex(String text, int idx, int length) {
        // indexOf(int) looks for the character whose code is idx, so for text "k:v", idx 58 (':')
        // and length 1 the result is "v". If the character is absent, indexOf gives -1 and the
        // substring starts at length - 1; with length 0 that start is -1, which throws
        // StringIndexOutOfBoundsException.
        return text.substring(text.indexOf(idx) + length);
    }

    public static String appendTwoStrings(StringBuilder builder, String a, String b) {
        builder.append(a);
        builder.append(b);
        return builder.toString();
    }

    public static String appendTwoClassNames(Class cls, StringBuilder builder, String sep, Class cls2) {
        // getSimpleName drops the package and gives an empty string for anonymous classes.
        builder.append(cls.getSimpleName());
        builder.append(sep);
        builder.append(cls2.getSimpleName());
        return builder.toString();
    }

    public static String appendExceptionString(Exception ex, StringBuilder builder) {
        // Exception.toString gives the class name, plus ": " and the message when there is one.
        builder.append(ex.toString());
        return builder.toString();
    }

    public static void appendStringsTo(StringBuilder a, String b, String b2, String c) {
        a.append(b);
        a.append(b2);
        a.append(c);
    }

    public static void appendFourStringsTo(StringBuilder a, String b, String c, String d, String e) {
        a.append(b);
        a.append(c);
        a.append(d);
        a.append(e);
    }

    public static void logVerboseBuilt(StringBuilder a, String b, String c, IronLog log) {
        a.append(b);
        a.append(c);
        // log.verbose receives the builder's full content after both appends, not only b and c.
        log.verbose(a.toString());
    }

    public static void addParseError(String msg, Exception ex, String xml, List errors) {
        // msg and ex are wrapped in a new Exception whose cause is ex. The ParseError built from
        // xml is then added to errors, so errors must accept additions.
        errors.add(ParseError.buildFrom(xml, new Exception(msg, ex)));
    }

    public static IObjectWrapper readObjectWrapper(Parcel parcel) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        // The binder is read before recycle because a recycled Parcel must not be read again; the
        // caller must not use parcel after this call.
        parcel.recycle();
        return wrapper;
    }

    public static void logIronSourceInfo(String prefix, String mid, String suffix, String tag) {
        com.ironsource.sdk.utils.Logger.i(tag, prefix + mid + suffix);
    }

    public static void appendStringLongString(StringBuilder builder, String a, long val, String b) {
        builder.append(a);
        builder.append(val);
        builder.append(b);
    }

    public static int scaleInt(int base, int multiplier, int divisor, int offset) {
        // Integer arithmetic multiplies before dividing, and division truncates toward zero, so 7,
        // 3, 2, 1 give 21 / 2 = 10, plus 1 is 11. A zero divisor throws ArithmeticException, and a
        // large product wraps around.
        return base * multiplier / divisor + offset;
    }

    public static StringBuilder appendBufferAndNewTwo(StringBuilder sb, int num, String str, StringBuffer buffer, String innerStr) {
        sb.append(num);
        sb.append(str);
        // Same shape as appendToBufferAndNewTwo but starting with an int. The returned builder
        // holds only innerStr.
        buffer.append(sb.toString());
        StringBuilder newSb = new StringBuilder();
        newSb.append(innerStr);
        return newSb;
    }

    public static long currentTimeMillis() {
        // new Date() captures the current wall-clock time, so getTime returns milliseconds since
        // the Unix epoch.
        Date d = new Date();
        return d.getTime();
    }

    public static void reportError(Exception ex, fv handler) {
        // The exception is wrapped in a new gv and passed to handler.a; nothing is rethrown here.
        handler.a(new gv(ex));
    }

    public static StringBuilder appendToOtherBuilder(StringBuilder builder, int val, StringBuilder other, String s) {
        builder.append(val);
        // Only builder's text goes into other, after val is appended; builder itself keeps that
        // text.
        other.append(builder.toString());
        StringBuilder newBuilder = new StringBuilder();
        newBuilder.append(s);
        return newBuilder;
    }

    public static StringBuilder registerOidAlgorithm(StringBuilder builder, ASN1ObjectIdentifier oid, ConfigurableProvider provider, String algorithm) {
        builder.append(oid);
        // Same registration as registerOidWithSuffix, but the returned builder is empty.
        provider.addAlgorithm(builder.toString(), algorithm);
        return new StringBuilder();
    }

    public static StringBuilder addOidAlgorithm(ConfigurableProvider provider, String prefix, ASN1ObjectIdentifier oid, String algorithm) {
        // Uses the addAlgorithm overload that takes the oid directly, so no key string is built
        // here. The empty builder keeps the same chaining shape as the other register helpers.
        provider.addAlgorithm(prefix, oid, algorithm);
        return new StringBuilder();
    }

    public static String appendExceptionMessage(Exception ex, StringBuilder builder) {
        // getMessage may be null, and StringBuilder.append then adds the text null.
        builder.append(ex.getMessage());
        return builder.toString();
    }

    public static void logWarningBuiltMany(int capacity, String first, String second, String third, String tag) {
        // capacity only sizes the builder's first buffer and does not limit the text. A negative
        // value throws NegativeArraySizeException.
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(first);
        sb.append(second);
        sb.append(third);
        Log.w(tag, sb.toString());
    }

    public static String appendThreeStrings(StringBuilder builder, String a, String b, String c) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        return builder.toString();
    }

    public static StringBuilder newBuilderFrom(String initialStr2) {
        StringBuilder sb = new StringBuilder();
        sb.append(initialStr2);
        return sb;
    }

    public static void putXmssOid(int capacity, String prefix, HashMap map, String key) throws ReflectiveOperationException {
        // getDeclaredConstructor and setAccessible reach the (int, String) constructor even when
        // it is not public. The new object is stored in map under key, replacing any earlier
        // value. Lookup or construction failures surface as ReflectiveOperationException
        // subclasses such as NoSuchMethodException.
        Constructor<DefaultXMSSMTOid> constructor = DefaultXMSSMTOid.class.getDeclaredConstructor(int.class, String.class);
        constructor.setAccessible(true);
        DefaultXMSSMTOid newOid = constructor.newInstance(capacity, prefix);
        map.put(key, newOid);
    }

    public static String appendObjectClassName(Object obj, StringBuilder builder) {
        // getName gives the binary name with its package, such as java.lang.String, unlike the
        // simple names used elsewhere here.
        builder.append(obj.getClass().getName());
        return builder.toString();
    }

    public static StringBuilder newBuilderStrIntStr(String a, int b, String d) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(d);
        return sb;
    }

    public static String concatFive(String a, String b, String c, String d, String e) {
        return a + b + c + d + e;
    }

    public static StringBuilder newBuilderTwo(String a, String b) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        return sb;
    }

    public static String buildIntString(int capacity, String prefix, int num) {
        // capacity is only the starting size; prefix "id" and 7 give "id7".
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(prefix);
        sb.append(num);
        return sb.toString();
    }

    public static String appendIoMessage(IOException ioEx, StringBuilder builder) {
        builder.append(ioEx.getMessage());
        return builder.toString();
    }

    public static float lerpFloat(float value, float min, float max, float start) {
        // Computes (value - min) * max + start, so value 5, min 1, max 2 and start 3 give 4 * 2 +
        // 3 = 11.
        return (value - min) * max + start;
    }

    public static void logWarningWithTag(String msg, String errorCode, String tag) {
        // Same as logWarning, but errorCode is already text and is appended unchanged.
        Log.w(tag, msg + errorCode);
    }

    public static void addAllIfNotNull(List target, List items, List add) {
        // null check on target
        target.getClass();
        // The lambda adds add's elements to items; target is only dereferenced above and is never
        // changed.
        Objects.onNotNull(add, (values) -> items.addAll(values));
    }

    public static String appendStringChars(StringBuilder builder, String prefix, char chr1, char chr2) {
        builder.append(prefix);
        builder.append(chr1);
        builder.append(chr2);
        return builder.toString();
    }

    public static long linearLong(long base, long multiplier, long divisor, long offset) {
        // Computes base * multiplier + divisor + offset with no division, so 10, 3, 4, 5 give 30 +
        // 4 + 5 = 39. Long arithmetic wraps silently on overflow.
        return base * multiplier + divisor + offset;
    }

    public static AnimatorSet createAnimatorSet(long start) {
        // The delay is in milliseconds. The set is returned with no child animators, so the caller
        // must add them and start it.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setStartDelay(start);
        return animatorSet;
    }

    /**
     * The duration is converted to milliseconds first. TimeUnit.toMillis saturates at
     * Long.MAX_VALUE or Long.MIN_VALUE instead of overflowing.
     * AppLovin's class com.applovin.impl.sdk.c hides the package of its setting class c.b from
     * Java source, so the setting is made through its public constructor by name.
     */
    public static Object createTimedValue(TimeUnit source, long duration, String msg) throws ReflectiveOperationException {
        // For source SECONDS and duration 5, the constructor receives msg and a boxed Long of
        // 5000.
        return Class.forName("com.applovin.impl.sdk.c.b").getConstructor(String.class, Object.class).newInstance(msg, Long.valueOf(source.toMillis(duration)));
    }

    public static void logToFirebase(String code, String details, Logger logger) {
        // code and details are joined with no separator before being passed to logger.b.
        logger.b(code + details);
    }

    public static int sumInts(int val1, int val2, int val3, int val4) {
        return val1 + val2 + val3 + val4;
    }

    public static String concatStringInt(String str1, int num) {
        // Concatenation renders num in decimal, so "n=" and -3 give "n=-3".
        return str1 + num;
    }

    public static String appendClassSimpleName(Class cls, StringBuilder builder, String suffix) {
        builder.append(cls.getSimpleName());
        builder.append(suffix);
        return builder.toString();
    }

    public static String concatException(String msg, Exception ex) {
        return msg + ex;
    }

    public static String concatIoException(String msg, IOException ioEx) {
        return msg + ioEx;
    }

    public static ECFieldElement squareAddElements(ECFieldElement element, ECFieldElement add1, ECFieldElement add2) {
        // Squares element, then adds add1 and then add2 in its field; each step uses the element
        // the previous call returned.
        return element.square().add(add1).add(add2);
    }

    public static String appendExceptionLabel(RecyclerView recycler, StringBuilder builder) {
        // Each part uses string conversion, so a null adapter or layout manager appears as null.
        // The text starts with a space and follows the builder's existing content.
        builder.append(" " + recycler + ", adapter:" + recycler.getAdapter() + ", layout:" + recycler.getLayoutManager() + ", context:" + recycler.getContext());
        return builder.toString();
    }

    public static void registerAlgorithm(StringBuilder builder, ASN1ObjectIdentifier oid, ConfigurableProvider provider, String algorithm) {
        // Like registerOidAlgorithm, but nothing is returned and the passed builder keeps the
        // appended oid.
        builder.append(oid);
        provider.addAlgorithm(builder.toString(), algorithm);
    }

    public static String buildStringFive(int capacity2, String s1, int num1, String s2, int num2) {
        // s1 "w", 640, s2 "x" and 480 give "w640x480"; capacity2 only sets the first buffer size.
        StringBuilder sb = new StringBuilder(capacity2);
        sb.append(s1);
        sb.append(num1);
        sb.append(s2);
        sb.append(num2);
        return sb.toString();
    }

    public static String appendLongString(StringBuilder builder, long val, String suffix) {
        builder.append(val);
        builder.append(suffix);
        return builder.toString();
    }

    public static String buildOguryString(String first, String second, String value) {
        // value and a new IIIIllllllll built from first and second are passed to
        // IIIIIIIIlIIl.IIIIIIIIIIII, whose result is returned unchanged.
        return IIIIIIIIlIIl.IIIIIIIIIIII(value, new IIIIllllllll(first, second));
    }

    public static StringBuilder appendToOtherNew(StringBuilder builder, String original, StringBuilder other, String newStr) {
        builder.append(original);
        // The builder's whole text, not just original, is appended to other.
        other.append(builder.toString());
        StringBuilder newBuilder = new StringBuilder();
        newBuilder.append(newStr);
        return newBuilder;
    }

    public static String concatFour(String a, int b, String c, int d) {
        // Left-to-right concatenation turns the ints into text instead of summing them, so "a", 1,
        // "b", 2 give "a1b2".
        return a + b + c + d;
    }

    public static HashMap singletonHashMap(String someString, String baseString) {
        // Returns a raw HashMap with exactly one entry, someString to baseString; null is allowed
        // as key or value.
        HashMap map = new HashMap();
        map.put(someString, baseString);
        return map;
    }

    public static StringBuilder newBuilderStrInt(int capacity, String str1, int num1, String str2, int num2) {
        // Returns the builder rather than a String, so callers can keep appending.
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(str1);
        sb.append(num1);
        sb.append(str2);
        sb.append(num2);
        return sb;
    }

    public static String concatStrings(String s1, String s2) {
        return s1 + s2;
    }

    public static void logErrorMessage(Throwable throwable, StringBuilder builder, String msg) {
        builder.append(throwable.getMessage());
        // The throwable's message, or null, follows the builder's text, and q.a receives msg first
        // and the full text second.
        q.a(msg, builder.toString());
    }

    public static String appendIntChar(StringBuilder builder, int num, char chr) {
        builder.append(num);
        builder.append(chr);
        return builder.toString();
    }

    public static StringBuilder addAlgorithmReturnNew(StringBuilder builder, String part1, String part2, ConfigurableProvider provider, String algorithm) {
        builder.append(part1);
        builder.append(part2);
        // Registers algorithm as the key and the built text as its value, then returns an empty
        // builder for the next entry.
        provider.addAlgorithm(algorithm, builder.toString());
        return new StringBuilder();
    }

    public static StringBuilder newBuilderMixed(String str1, int num1, String str2, int num2, String str3) {
        StringBuilder sb = new StringBuilder();
        sb.append(str1);
        sb.append(num1);
        sb.append(str2);
        sb.append(num2);
        sb.append(str3);
        return sb;
    }

    public static String appendIntString(StringBuilder builder, int num, String str1) {
        builder.append(num);
        builder.append(str1);
        return builder.toString();
    }

    public static String appendFourStrings(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        return builder.toString();
    }

    public static String concatStringLong(String a, long val) {
        return a + val;
    }

    public static String appendOidString(StringBuilder builder, ASN1ObjectIdentifier oid, String s) {
        // The oid appends as its dotted identifier text, followed directly by s.
        builder.append(oid);
        builder.append(s);
        return builder.toString();
    }

    public static StringBuilder addAlgorithmNew(ConfigurableProvider provider, String prefix, String algorithm) {
        // Registers prefix directly as the key for algorithm; no builder text is used.
        provider.addAlgorithm(prefix, algorithm);
        return new StringBuilder();
    }

    public static StringBuilder newBuilderFive(String param, String m, String n, String o, String p) {
        StringBuilder sb = new StringBuilder();
        sb.append(param);
        sb.append(m);
        sb.append(n);
        sb.append(o);
        sb.append(p);
        return sb;
    }

    public static void logCbError(Exception ex, StringBuilder builder, String msg) {
        // ex.toString, not just its message, is appended, so the exception class name reaches
        // CBLogging.b after msg.
        builder.append(ex.toString());
        CBLogging.b(msg, builder.toString());
    }

    public static String concatThree(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder newBuilderThree(String a, String b, String c) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }

    public static String appendSequenceSize(ASN1Sequence sequence, StringBuilder builder) {
        // Appends the number of elements in the sequence as decimal text.
        builder.append(sequence.size());
        return builder.toString();
    }

    public static String appendTagNo(ASN1TaggedObject taggedObject, StringBuilder builder) {
        // The tag number is appended as decimal text after the builder's content.
        builder.append(taggedObject.getTagNo());
        return builder.toString();
    }

    public static StringBuilder newBuilderWithText(int capacity, String content) {
        StringBuilder sb = new StringBuilder(capacity);
        sb.append(content);
        return sb;
    }

    public static byte[] cloneOctets(ASN1Sequence seq, int index) {
        // An index outside 0 to size - 1 fails, and getInstance fails if that element is not an
        // octet string. The returned array is a separate copy of the octets.
        return Arrays.clone(ASN1OctetString.getInstance(seq.getObjectAt(index)).getOctets());
    }

    public static void logDebugError(String msg, Throwable t, String tag) {
        // t is converted with its toString, so its class and message follow msg directly, and tag
        // goes first to q.d.
        q.d(tag, msg + t);
    }

    public static void logWarningBuilt(int call, String s1, int num, String tag) {
        // The call parameter only sets the builder's first capacity; s1 "retry " and 3 log "retry
        // 3".
        StringBuilder sb = new StringBuilder(call);
        sb.append(s1);
        sb.append(num);
        Log.w(tag, sb.toString());
    }

    public static void reportJsonError(JSONException ex, fv handler) {
        // Follows the same path as reportError, but the parameter type accepts only JSONException.
        handler.a(new gv(ex));
    }

    public static ASN1EncodableVector addDerSequence(ASN1EncodableVector vector, ASN1EncodableVector past) {
        // vector's elements become one DERSequence added to past. A new empty vector is returned
        // for the next group, while vector itself is not cleared.
        past.add(new DERSequence(vector));
        return new ASN1EncodableVector();
    }

    public static ASN1ObjectIdentifier createObjectIdentifier(String id) {
        // new ASN1ObjectIdentifier rejects text that is not a dotted OID with
        // IllegalArgumentException. intern lets equal identifiers share one instance.
        return new ASN1ObjectIdentifier(id).intern();
    }

    public static String appendList(StringBuilder builder, List items, String suffix) {
        // The list appends through its toString, such as [a, b], and a null list appends null.
        builder.append(items);
        builder.append(suffix);
        return builder.toString();
    }

    public static void removePreference(SharedPreferences sharedPreferences, String key) {
        // apply commits the removal in memory at once and writes it to disk asynchronously,
        // returning no result; a missing key leaves the stored values unchanged.
        sharedPreferences.edit().remove(key).apply();
    }

    public static String concatStrIntStr(String a, int b, String c) {
        return a + b + c;
    }

    public static String concatStrLongStr(String a, long val, String b) {
        return a + val + b;
    }

    public static RxTournamentRequestFailure logAndCreateTournamentFailure(StringBuilder builder, String msg, AppPref appPref, Exception ex, Exception ex2) {
        builder.append(msg);
        // ex is logged with the built text, but the returned failure wraps ex2, so the logged and
        // returned exceptions may differ.
        DaoErrorsKt.logError(appPref, builder.toString(), ex);
        return new RxTournamentRequestFailure(ex2);
    }

    public static String appendParameterClassName(CipherParameters params, StringBuilder builder) {
        // Appends the full class name, package included, of the parameters object.
        builder.append(params.getClass().getName());
        return builder.toString();
    }

    public static String concatFragment(String fragment, Fragment fragment2, String b) {
        // fragment2 appears through its toString between the two strings.
        return fragment + fragment2 + b;
    }

    public static int hashCombine(String hash, int val, int multiplier) {
        // Adds val to the String hash code, then multiplies: "a" hashes to 97, so val 1 and
        // multiplier 31 give 98 * 31 = 3038. Int overflow wraps.
        return (hash.hashCode() + val) * multiplier;
    }

    public static RemoteException logAndCreateRemoteException(String msg, Throwable throwable) {
        // The message and throwable are logged through zzcgs.zzg. A RemoteException with no
        // message is returned rather than thrown, so the caller must throw it.
        zzcgs.zzg(msg, throwable);
        return new RemoteException();
    }

    public static void logMbridgeMessage(String msg, String detail, String tag) {
        // msg and detail are joined with no separator, and tag goes to q.a as its first argument.
        q.a(tag, msg + detail);
    }

    public static String appendHex(int value, StringBuilder builder) {
        // toHexString treats negatives as unsigned and uses lowercase with no 0x, so 255 appends
        // ff and -1 appends ffffffff.
        builder.append(Integer.toHexString(value));
        return builder.toString();
    }

    public static StringBuilder addTwoAlgorithms(ConfigurableProvider provider, String key1, String value1, String key2, String value2) {
        // Registers key1 before key2, then returns an empty builder so chaining matches the other
        // helpers.
        provider.addAlgorithm(key1, value1);
        provider.addAlgorithm(key2, value2);
        return new StringBuilder();
    }

    public static String concatStrIntStrIntStr(String a, int b, String c, int d, String e) {
        // Ints become text, so "x", 1, "y", 2, "z" give "x1y2z".
        return a + b + c + d + e;
    }
}
