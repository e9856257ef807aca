/*
 * Provides one app-wide OkHttpClient whose 30-second ping interval makes OkHttp ping the chat
 * WebSocket, so a dead connection gets noticed.
 */
package info.zaldanix.app.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /** One client for the chat socket, the update check and the voice requests. */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder().pingInterval(30, TimeUnit.SECONDS).build()
}
