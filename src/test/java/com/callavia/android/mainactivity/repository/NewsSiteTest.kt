/*
 * Gives tests a working Volley queue aimed at a local server. newsSiteQueue rewrites site URLs to
 * a given address and delivers answers inline. NewsSiteTest owns a MockWebServer and queues
 * answers with answer; call runs one job and reads back the request that job made.
 */
package com.callavia.android.mainactivity.repository

import com.android.volley.ExecutorDelivery
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.HurlStack
import com.android.volley.toolbox.NoCache
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executor

/** A real RequestQueue whose requests to the news site go to address instead. Answers are
 * delivered on the network thread, since runBlocking holds the main looper. */
fun newsSiteQueue(address: String): RequestQueue {
    // Only the site prefix is swapped, so the path and query reach the server exactly as the
    // repositories built them.
    val rewriter = HurlStack.UrlRewriter { url -> url.replace("https://www.news-site.example", address) }
    val delivery = ExecutorDelivery(Executor { it.run() })
    // NoCache makes every call reach the server. One network thread sends requests one at a time,
    // matching the server's first-in, first-out answers.
    return RequestQueue(NoCache(), BasicNetwork(HurlStack(rewriter, null)), 1, delivery).apply { start() }
}

/** The repositories' requests go to a MockWebServer that answers each with what a test queued. */
@RunWith(RobolectricTestRunner::class)
abstract class NewsSiteTest {
    private val server = MockWebServer()
    /**
     * server.url("") ends in a slash, and trimming it keeps rewritten paths from starting with a
     * double slash.
     */
    protected val queue = newsSiteQueue(server.url("").toString().trimEnd('/'))

    @After
    fun stop() {
        queue.stop()
        server.shutdown()
    }

    protected fun answer(body: String, status: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(status).setBody(body))

    /** Calls the job with the answer queued and returns its result with the path it asked for. */
    protected fun <T> call(body: String, job: suspend () -> T): Pair<T, String?> {
        answer(body)
        val result = runBlocking { job() }
        // takeRequest waits for the next recorded request, so each job must send exactly one
        // request, or later calls read the wrong path.
        return result to server.takeRequest().path
    }
}
