package com.bravivex.cloud;

import com.lorrirel.datasync_springboot.DataSyncSpringBoot;

import java.util.TimeZone;

import org.springframework.boot.CommandLineRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;

/**
 * Scanning from DataSyncSpringBoot's package as well registers that library's components; drop it
 * from this list and those beans are no longer created.
 */
@SpringBootApplication(scanBasePackageClasses = {
	BraviVexCloud.class,
	DataSyncSpringBoot.class
})
public class BraviVexCloud {

	static {
		// Set the default timezone for the application, this will be executed
		// before spring starts, but should change the timezone for the entire
		// java runtime (in the end)
		TimeZone.setDefault(TimeZone.getTimeZone("UTC")); 
	}

	public static void main(String[] args) {
		SpringApplication.run(BraviVexCloud.class, args);
	}

	@Bean
	@SuppressWarnings("Convert2Lambda")
	public CommandLineRunner commandLineRunner(ApplicationContext ctx) {
		return new CommandLineRunner() {
			@Override
			public void run(String... args) throws Exception {
			}
		};
	}


	// Only with the local_dev profile active; beans found by this scan of com.bravivex.cloud are
	// created on first use instead of at startup.
	@Configuration
	@Profile("local_dev")
	@ComponentScan(lazyInit = true)
	static class LocalDevConfig {
	}

}
