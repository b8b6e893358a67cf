// Stand-in for the game server that loads this module: its Redis access, through Jedis to the server at redis.host:redis.port (default localhost:6379).
package com.bdsk.util;

import java.util.List;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPool;

public class RedisClient {
	private static RedisClient instance;
	private final JedisPool pool;

	private RedisClient(String host, int port) {
		pool = new JedisPool(host, port);
	}

	public static synchronized RedisClient getInstance() {
		if (instance == null) {
			instance = new RedisClient(System.getProperty("redis.host", "localhost"), Integer.getInteger("redis.port", 6379));
		}
		return instance;
	}

	public void lpush(byte[] key, byte[] value) {
		try (Jedis jedis = pool.getResource()) {
			jedis.lpush(key, value);
		}
	}

	public List<byte[]> lrang(byte[] key, int start, int end) {
		try (Jedis jedis = pool.getResource()) {
			return jedis.lrange(key, start, end);
		}
	}
}
