package guild;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import kairo.android.ui.Graphics;

// The host's part: a 240x320 window that shows the guild screen until it is closed.
public final class Main {
   public static void main(String[] args) throws Exception {
      final BufferedImage screen = new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB);
      Canvas view = new Canvas() {
         public void paint(java.awt.Graphics g) {
            g.drawImage(screen, 0, 0, null);
         }
      };
      view.setPreferredSize(new Dimension(240, 320));
      final Frame frame = new Frame("Guild");
      frame.add(view);
      frame.pack();
      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            frame.dispose();
         }
      });
      frame.setVisible(true);
      play(new GuildScreen(), new Graphics(screen.createGraphics()), view);
   }

   // Loads the screen, then runs and draws it a frame at a time until it is done.
   static void play(BaseScreen screen, Graphics g, Component view) throws Exception {
      while(!screen.load()) {
         Thread.sleep(50L);
      }

      do {
         screen.run();
         screen.draw(g);
         view.repaint();
         Thread.sleep(50L);
      } while(!screen.isDone());
   }
}
