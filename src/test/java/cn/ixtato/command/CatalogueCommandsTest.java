package cn.ixtato.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import cn.bririrel.beans.main.CatListBean;
import cn.bririrel.beans.main.CatShuListBean;
import cn.bririrel.beans.main.CategoryBean;
import cn.bririrel.beans.main.EpgBean;
import cn.bririrel.beans.main.IPBean;
import cn.bririrel.beans.popup.ShuBean;
import cn.bririrel.beans.popup.ShuDetailBean;
import cn.bririrel.beans.popup.ShuEpgBean;
import cn.bririrel.beans.popup.ShuEpgListBean;
import cn.bririrel.beans.popup.TopicBean;
import cn.bririrel.beans.rec.SectionItemBean;
import cn.bririrel.beans.rec.SectionNewBean;
import cn.bririrel.beans.rec.SectionSameBean;
import cn.bririrel.beans.search.SearchBeans;
import cn.bririrel.utils.StringTools;
import cn.ixtato.command.main.CatListCommand;
import cn.ixtato.command.main.CatShuListCommand;
import cn.ixtato.command.main.CategoryCommand;
import cn.ixtato.command.main.EpgCommand;
import cn.ixtato.command.main.IpCommand;
import cn.ixtato.command.popup.EpgNewCommand;
import cn.ixtato.command.popup.ShuCommand;
import cn.ixtato.command.popup.ShuDetailCommand;
import cn.ixtato.command.popup.TopicCommand;
import cn.ixtato.command.rec.SectionNewCommand;
import cn.ixtato.command.search.SearchCommand;
import cn.ixtato.services.MainService;
import fm.qingting.server.QingtingServer;

/** The app's commands through MainService against the catalogue server (stubs/catalogue.json). */
@RunWith(RobolectricTestRunner.class)
public class CatalogueCommandsTest {

	private static final String API = "http://api2.qingting.fm/v6/media/";

	@BeforeClass
	public static void startServer() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + QingtingServer.start());
	}

	private static <T> T run(AbstractCommand<T> cmd) throws Exception {
		final Object[] got = new Object[3];
		cmd.addCallBack("test", new ICallBack<T>() {
			public void callBack(AbstractCommand<T> command, T result, Exception ex) {
				got[0] = result;
				got[1] = ex;
				got[2] = true;
			}
		});
		MainService.addTaskAtFirst(cmd);
		for (int i = 0; i < 500 && got[2] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(got[1]);
		@SuppressWarnings("unchecked")
		T result = (T) got[0];
		return result;
	}

	@Test
	public void categoryThenItsRecommendations() throws Exception {
		String sectionId = null;
		for (CategoryBean c : run(new CategoryCommand(API + "categories")))
			if (c.getId().equals("3276"))
				sectionId = c.getSection_id();
		assertEquals("1107", sectionId);

		SectionNewBean home = run(new SectionNewCommand(API + "recommends/guides/section/" + sectionId));
		SectionItemBean banner = home.getBigImgBeans().getItemBeans().get(0);
		assertEquals(4, home.getBigImgBeans().getItemBeans().size());
		assertEquals("锁麟囊", banner.getIdTitle());
		assertEquals("70001", banner.getParentId());
		List<SectionSameBean> sections = home.getSectiongBeans();
		assertEquals(3, sections.size());
		assertEquals("京剧名段", sections.get(0).getName());
		assertEquals("3301", sections.get(0).getAttributes());
		assertEquals("京剧", sections.get(0).getBrief_name());
		assertEquals(6, sections.get(0).getItemBeans().size());
		SectionItemBean topic = sections.get(2).getItemBeans().get(0);
		assertEquals("topic", topic.getParent_type());
		assertEquals("88", topic.getParentId());
		assertEquals("梅程名剧", topic.getName());
	}

	@Test
	public void attributesAndSecondPagesOfAlbums() throws Exception {
		List<CatListBean> attrs = run(new CatListCommand(API + "categories/3276"));
		assertEquals(4, attrs.size());
		assertEquals("3301", attrs.get(0).getId());
		assertEquals("黄梅戏", attrs.get(2).getName());

		List<CatShuListBean> jingju = run(new CatShuListCommand(API + "categories/3276/channels/order/0/attr/3301/curpage/2/pagesize/30"));
		assertEquals(6, jingju.size());
		assertEquals("36", jingju.get(0).getTotal());
		assertEquals("70031", jingju.get(0).getId());
		assertEquals("生死恨", jingju.get(0).getTitle());

		List<CatShuListBean> all = run(new CatShuListCommand(API + "categories/3276/channels/order/0/curpage/2/pagesize/30"));
		assertEquals(22, all.size());
		assertEquals("52", all.get(0).getTotal());
	}

	@Test
	public void albumProgramsDetailAndTopic() throws Exception {
		ShuEpgBean programs = run(new EpgNewCommand(API + "channelondemands/70001/programs/curpage/2/pagesize/30"));
		assertEquals("0", programs.getErrorno());
		assertEquals("36", programs.getTotalPage());
		assertEquals(6, programs.getItems().size());
		ShuEpgListBean p = programs.getItems().get(0);
		assertEquals("锁麟囊 第31场", p.getName());
		assertEquals(90, p.getDuration(), 0);
		assertEquals("http://upod.qingting.fm/vod/00/00/0000000000000000000007000131_24.m4a", p.getDownload());
		assertEquals("vod/00/00/0000000000000000000007000131_64.m4a", p.getBitrate()[1]);

		ShuDetailBean detail = run(new ShuDetailCommand(API + "channelondemands/70001"));
		assertEquals("锁麟囊", detail.getTitle());
		assertEquals("翁偶虹", detail.getAuthors());
		assertEquals("梅兰芳，程砚秋", detail.getBroadcasters());

		TopicBean topic = run(new TopicCommand(API + "topics/88"));
		assertEquals("梅程名剧", topic.getTitle());
		assertEquals(5, topic.getItBeans().size());
		assertEquals("荒山泪", topic.getItBeans().get(4).getTitle());
	}

	@Test
	public void sectionMoreSearchAndCity() throws Exception {
		ShuBean more = run(new ShuCommand("http://api2.qingting.fm/v5/media/categories/1109/channels/order/recommend/curpage/2/pagesize/10"));
		assertEquals("4", more.getTotal());
		assertEquals(10, more.getItemsBeans().size());
		assertEquals("群英会", more.getItemsBeans().get(0).getName());

		SearchBeans found = run(new SearchCommand("http://search.qingting.fm/api/newsearch/findvt?k=%E9%94%81%E9%BA%9F%E5%9B%8A"
				+ "&groups=all&type=newcms&curpage=1&pagesize=10&deviceid=x&city=%E4%B8%8A%E6%B5%B7"));
		assertEquals(1, found.getcBeans().size());
		assertEquals("70001", found.getcBeans().get(0).getParentid());
		assertEquals(10, found.getpBeans().size());
		assertEquals("锁麟囊 第1场", found.getpBeans().get(0).getName());

		IPBean ip = run(new IpCommand("http://ip.qingting.fm/"));
		assertEquals("南京", ip.getCity());
		assertEquals("江苏", ip.getProvice());
		assertEquals("127.0.0.1", ip.getIp());
	}

	@Test
	public void liveChannelYesterdayTodayTomorrow() throws Exception {
		String[] names = { "戏曲早班车", "京剧大观", "越韵流芳", "黄梅飘香", "豫剧名段", "名家名段", "梨园夜话" };
		String[] days = new String[3];
		for (int i = 0; i < 3; i++)
			days[i] = StringTools.getWeekOfDateNum(StringTools.getDay(new Date(), i - 1));
		EpgBean epg = run(new EpgCommand("http://api2.qingting.fm/v5/media/livechannels/386/liveprograms/day/" + days[0] + "," + days[1] + "," + days[2]));
		assertEquals("中国戏曲广播", epg.getName());
		assertEquals("http://hls.cdn.qingting.fm/live/386.m3u8", epg.getTranscode().getHls());
		assertEquals(names[Integer.parseInt(days[0]) % 7], epg.getDay1Beans().get(0).getName());
		assertEquals(names[Integer.parseInt(days[1]) % 7], epg.getDay2Beans().get(0).getName());
		assertEquals(names[(Integer.parseInt(days[2]) + 6) % 7], epg.getDay3Beans().get(6).getName());
		assertEquals("22:00", epg.getDay3Beans().get(6).getBroadcasttime());
		assertEquals(7, epg.getDay2Beans().size());
	}
}
