package com.wellara.gaia.react.hotfix

import com.quavatro.ingkee.base.utils.log.Logger
import java.io.File
import java.io.IOException
import java.util.Comparator
import java.util.zip.ZipInputStream
import rx.functions.Action1
import rx.functions.Func1

/**
 * bundle文件处理用到的工具：数组上的同步链式操作，常用的过滤器和回调，文件操作
 */

/**
 * A null array (listFiles() of a missing folder) gives an empty chain.
 */
fun <T> Array<out T>?.from(): Chain<T> {
    return Chain(this?.toList() ?: emptyList())
}

/**
 * A synchronous chain over a list: each step makes a new chain at once. After filter(notNull())
 * the null elements are gone, so max and forEach take comparators and actions of the non-null
 * type.
 */
class Chain<T>(private val items: List<T>) {

    fun <R> map(mapper: Func1<in T, R>): Chain<R> {
        return Chain(items.map { mapper.call(it) })
    }

    fun filter(predicate: Func1<in T, Boolean>): Chain<T> {
        return Chain(items.filter { predicate.call(it) })
    }

    /**
     * The greatest element, the first of equal ones; null when the chain is empty.
     */
    fun max(comparator: Comparator<in T & Any>): T? {
        var max: T? = null
        for (item in items) {
            val current = max
            if (item != null && (current == null || comparator.compare(item, current) > 0)) {
                max = item
            }
        }
        return max
    }

    fun forEach(action: Action1<in T & Any>) {
        for (item in items) {
            if (item != null) {
                action.call(item)
            }
        }
    }
}

fun <T> notNull(): Func1<T?, Boolean> {
    return Func1 { it != null }
}

fun <T> not(predicate: Func1<T, Boolean>): Func1<T, Boolean> {
    return Func1 { !predicate.call(it) }
}

fun <T> equalTo(value: T?): Func1<T, Boolean> {
    return Func1 { it == value }
}

/**
 * An exception of the action is logged and goes no further, so the chain goes on with the next
 * element.
 */
fun <T> safeAction(action: Action1<T>): Action1<T> {
    return Action1 {
        try {
            action.call(it)
        } catch (e: Exception) {
            Logger.logThrowable("[react update] safeAction", e)
        }
    }
}

@Suppress("FunctionName")
fun <T> EMPTY(): Action1<T> {
    return Action1 { }
}

fun onError(tag: String): Action1<Throwable> {
    return Action1 { e -> Logger.logThrowable("[react update] $tag 失败", e) }
}

/**
 * Deletes the folder with everything in it (or the file).
 */
fun File.deleteDir(): Boolean {
    return this.deleteRecursively()
}

fun File.makeDirs(): Boolean {
    return this.mkdirs()
}

fun File.deleteFile(): Boolean {
    return this.delete()
}

/**
 * Unzips this file into dir, keeping the folders of the zip.
 */
fun File.unzipTo(dir: File) {
    val root = dir.canonicalFile
    ZipInputStream(this.inputStream().buffered()).use { zip ->
        var entry = zip.nextEntry
        while (entry != null) {
            val target = File(root, entry.name).canonicalFile
            if (!target.path.startsWith(root.path + File.separator)) {
                throw IOException("zip entry outside the target folder: ${entry.name}")
            }
            if (entry.isDirectory) {
                target.mkdirs()
            } else {
                target.parentFile?.mkdirs()
                target.outputStream().use { zip.copyTo(it) }
            }
            entry = zip.nextEntry
        }
    }
}
