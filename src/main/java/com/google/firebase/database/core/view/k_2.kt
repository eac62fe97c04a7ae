/*
 * Gathers several unrelated single-method callbacks in one class: string-to-path conversion, a
 * Games intent lookup, a clock, GIF digest and encoding hooks, a thread starter and a
 * component-list rewrite. The class holds no fields, so each method works on its own and the
 * methods can be called in any order.
 */
package com.google.firebase.database.core.view

import G0.C_2

import I0.w

import K1.p_2

import android.content.Intent
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log

import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.engine.D_2
import com.google.firebase.components.ComponentRegistrar

import f2.r_2

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import n.s
import n.z_2

import okio.Buffer
import okio.Path

class k_2 : d2.a_2, e0.a_2, i.e, C.c, s, p0.c, s0.b, s0.d, i.i_2 {
    constructor(config: p0.d)

    constructor()

    companion object {
        // Turns the string into a path without normalizing it.
        @JvmStatic
        fun b(str: String): Path {
            val buffer = Buffer()
            buffer.writeUtf8(str)
            return okio.internal.c.d(buffer, false)
        }

        // Returns the intent of the connected Games client, or null when the remote call fails.
        @JvmStatic
        fun h(apiClient: C_2?): Intent? {
            // A null or disconnected client, or one without Games, fails these checks with an
            // exception before any lookup.
            w.a("GoogleApiClient parameter is required.", apiClient != null)
            w.l(apiClient!!.f(), "GoogleApiClient must be connected.")
            val api: com.google.android.gms.common.api.e = com.google.android.gms.games.c.b
            val clientKey: com.google.android.gms.common.api.d = api.b
            val clients = apiClient.D
            w.l(
                clients.containsKey(clientKey),
                "GoogleApiClient is not configured to use the Games Api. Pass Games.API into GoogleApiClient.Builder#addApi() to use this feature."
            )
            // If the Games client under api.b is absent or not connected, control falls through to
            // the IllegalStateException below instead of returning null.
            if (apiClient.f()) {
                val client = clients.get(api.b) as com.google.android.gms.common.api.c?
                if (client != null && client.isConnected()) {
                    val gamesClient = clients.get(com.google.android.gms.games.c.d) as com.google.android.gms.common.api.c?
                    w.j(gamesClient, "Appropriate Api was not requested.")
                    val baseClient: I0.f = gamesClient as h1.b
                    return try {
                        (baseClient.u() as h1.d).k0()
                    } catch (e: RemoteException) {
                        h1.b.F(e)
                        null
                    }
                }
            }
            throw IllegalStateException("GoogleApiClient has an optional Games.API and is not connected to Games. Use GoogleApiClient.hasConnectedApi(Games.API) to guard this call.")
        }
    }

    /**
     * Always returns null, whatever the source or the recycled flag.
     */
    override fun a(source: f2.l_2?, result: r_2?, recycled: Boolean): r_2? = null

    /**
     * Gives milliseconds since boot, which keep counting through deep sleep and ignore wall-clock
     * changes.
     */
    override fun c(): Long = SystemClock.elapsedRealtime()

    // Nothing is added to the digest.
    override fun d(keyBytes: ByteArray?, value: Any?, digest: MessageDigest?) {}

    override fun e(data: Any?, file: File?, options: i.g_2?): Boolean {
        // The data must be a D_2 holding a t.c, and any other type fails with ClassCastException.
        val drawable = (data as D_2).get() as t.c
        return try {
            // A read-only view is written, so the position of the drawable's own buffer is left
            // untouched.
            B.c.b(drawable.c.a.a.d.asReadOnlyBuffer(), file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("GifEncoder", Log.WARN)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e)
            }
            // A failed write returns false, and the warning is logged only when GifEncoder
            // warnings are enabled.
            false
        }
    }

    override fun f(): Any {
        return try {
            // Every Java platform must provide SHA-256, so the wrapped checked exception is not
            // expected in practice.
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            l.f(digest)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    override fun g(registry: z_2): n.r_2 {
        // Builds on the registry's loader from n.h_2 to InputStream.
        return n.C_2(registry.b(n.h_2::class.java, InputStream::class.java), 1)
    }

    override fun i(options: i.g_2?): EncodeStrategy {
        // Caches the original source data rather than the transformed output.
        return EncodeStrategy.SOURCE
    }

    override fun j_3(func: String?): Boolean {
        // Starts the thread and returns true at once, without waiting for it to finish.
        k0.c(func, 2).start()
        return true
    }

    // Gives every named component a factory wrapped with its name.
    fun k(registrar: ComponentRegistrar): List<K1.b> {
        val components = registrar.getComponents() as List<K1.b>
        val newComponents = mutableListOf<K1.b>()
        for (component in components) {
            var newComponent = component
            val interfaceClass = component.a
            // Components with a null a pass through unchanged, so the output keeps the input's
            // order and size.
            if (interfaceClass != null) {
                val drawable = p_2(7, interfaceClass, component)
                // Every other field is copied, and only the factory slot takes the p_2 wrapper.
                newComponent = K1.b(
                    interfaceClass,
                    component.b,
                    component.c,
                    component.d_2,
                    component.e,
                    drawable,
                    component.g
                )
            }
            newComponents.add(newComponent)
        }
        return newComponents
    }
}
